package com.telnenor.news.module.newscontent;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;

/**
 * Maps ApiResponse status codes onto view calls. A status of 0 means success for every request
 * here.
 */
public class NewsContentPresenter implements NewsContentContract.Presenter{
	private NewsContentModel model;
	private NewsContentContract.View2 view;


	public NewsContentPresenter(NewsContentContract.View2 view) {
		this.view = view;
		model=new NewsContentModel();
		this.view.attachPresenter(this);

	}

	@Override
	public void start() {

	}

	@Override
	public void loadArticle(String articleUrl) {
		model.loadArticle(articleUrl, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				// 4020 is checked first, so a missing article is shown even when data is present.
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
	public void updateThumb(String articleUrl, String thumbStatus) {
		model.updateThumbStatus(articleUrl, thumbStatus, new NewsContentModel.ResultCallback() {
			@Override
			public void onResult(ApiResponse result) {
				if(result.getStatus()==0) {
					view.onZanResult(true);
				}else {
					view.onZanResult(false);
				}
			}
		});
	}

	@Override
	public void updateFavor(String articleUrl, String favorStatus) {
		model.updateFavorStatus(articleUrl, favorStatus, new NewsContentModel.ResultCallback() {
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
	public void recordShare(String articleUrl) {
		model.loadFavorStatus(articleUrl, new NewsContentModel.ResultCallback() {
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
