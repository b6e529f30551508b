/*
 * Connects the article-detail view to NewsContentModel. Each view request goes to the model, and
 * its ResultCallback turns the response status into a single view call. Status 0 means success
 * throughout; any other value, including the 1 the model builds on network failure, counts as
 * failure.
 */
package com.telnenor.news.module.newscontent;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;

public class NewsContentPresenter implements NewsContentContract.Presenter{
	private NewsContentModel model;
	private NewsContentContract.NewsContentView view;


	public NewsContentPresenter(NewsContentContract.NewsContentView view) {
		this.view = view;
		model=new NewsContentModel();
		// The presenter registers itself during construction, so the view holds it before making
		// any request.
		this.view.attachPresenter(this);

	}

	@Override
	public void start() {

	}

	@Override
	public void loadArticle(String articleId) {
		model.loadArticle(articleId, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				// The checks run in order. Status 4020 shows the missing state, and status 0 with
				// data shows the article. Otherwise, null data falls back to the cache. A network
				// failure (status 1, no data) therefore loads from cache, while a nonzero status
				// that carries data triggers no view call.
				if (4020==result.getStatus()){
					view.showArticleMissing();
				} else if(result.getStatus()==0&&result.getData()!=null){
					view.showArticle((NewsArticleBean) result.getData());
				}else if (result.getData()==null){
					view.loadFromCache();
				}
			}
		});
	}


	@Override
	public void updateThumb(String articleId, String thumbStatus) {
		model.updateThumbStatus(articleId, thumbStatus, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				// Any nonzero status, network failures included, reports false.
				if(result.getStatus()==0) {
					view.onZanResult(true);
				}else {
					view.onZanResult(false);
				}
			}
		});
	}

	@Override
	public void updateFavor(String articleId, String favorStatus) {
		model.updateFavorStatus(articleId, favorStatus, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				if(result.getStatus()==0) {
					view.onFavorResult(true);
				}else {
					view.onFavorResult(false);
				}
			}
		});
	}

	@Override
	public void recordShare(String articleId) {
		model.recordShare(articleId, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				if(result.getStatus()==0){
					view.onShareResult(true);
				}else {
					view.onShareResult(false);
				}
			}
		});
	}


}
