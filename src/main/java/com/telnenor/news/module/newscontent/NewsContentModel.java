/*
 * Sends the article-detail network calls through RetrofitClient's API service: fetching an
 * article, setting its thumb and favor state, and recording a share. Each request runs on the IO
 * scheduler and is observed on the Android main thread. Every method reports through a
 * caller-supplied ResultCallback, so success and failure both arrive as one onResult call. On
 * failure a new ApiResponse with status 1 and the exception's toast text is built, so callers can
 * branch on status alone.
 */
package com.telnenor.news.module.newscontent;

import android.content.Context;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.network.retrofit.RetrofitClient;
import com.telnenor.news.network.retrofit.exception.NetException;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;
import com.telnenor.news.network.retrofit.subscriber.ResponseSubscriber;
import com.telnenor.news.utils.LoadDataPostJsonObject;
import com.telnenor.news.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsContentModel{
	/**
	 * Set only by the one-argument constructor; no method here reads it.
	 */
	private Context mContext;

	public NewsContentModel(){
	}

	public NewsContentModel(Context mContext){
		super();
		this.mContext = mContext;
	}

	/**
	 * Shared by all four requests. The methods take it as a raw type, so onResult receives an
	 * ApiResponse whose data the caller must cast itself.
	 */
	interface ResultCallback<T extends ApiResponse>{
		void onResult(T result);
	}

	/**
	 * 加载⽂章
	 */
	public void loadArticle(String articleId,final ResultCallback resultCallback){
		// getArticle takes the id directly, unlike the three update calls, which send their values
		// as a JSON body.
		RetrofitClient.getApiService().getArticle(articleId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<NewsArticleBean>(){

			@Override
			public void onSuccess(ApiResponse<NewsArticleBean> data) {
				resultCallback.onResult(data);
			}
			@Override
			public void onFailure(NetException e) {
				// No data is set on this response, so callers see status 1 with null data. This is
				// the only request here that also shows a toast on failure.
				ApiResponse<NewsArticleBean> data=new ApiResponse<>();
				data.setStatus(1);
				data.setMessage(e.toastMsg);
				resultCallback.onResult(data);
				ToastUtils.showToast(e.toastMsg);
			}
		});

	}


	public void updateThumbStatus(String articleId,String thumbStatus,final ResultCallback resultCallback){
		// The body is built by LoadDataPostJsonObject from the key names "articleId" and
		// "thumbStatus", followed by the values in that same order.
		RetrofitClient.getApiService().updateThumbStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("articleId","thumbStatus"),articleId,thumbStatus)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
			@Override
			public void onSuccess(ApiResponse<String> data) {
				resultCallback.onResult(data);

			}

			@Override
			public void onFailure(NetException e) {
				// Failure yields status 1, which the presenter reports as an unsuccessful update;
				// no toast is shown.
				ApiResponse<NewsArticleBean> data=new ApiResponse<>();
				data.setStatus(1);
				data.setMessage(e.toastMsg);
				resultCallback.onResult(data);
			}
		});
	}

	public void updateFavorStatus(String articleId,String favorStatus,final ResultCallback resultCallback){
		RetrofitClient.getApiService().updateFavorStatus(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("articleId","favorStatus"),articleId,favorStatus)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
			@Override
			public void onSuccess(ApiResponse<String> data) {
				resultCallback.onResult(data);
			}

			@Override
			public void onFailure(NetException e) {
				ApiResponse<NewsArticleBean> data=new ApiResponse<>();
				data.setStatus(1);
				data.setMessage(e.toastMsg);
				resultCallback.onResult(data);

			}
		});
	}

	/**
	 * 记录用户分享行为
	 */
	public void recordShare(String articleId,final ResultCallback resultCallback){
			// The body carries one key, the article id.
			RetrofitClient.getApiService().recordShare(LoadDataPostJsonObject.getInstance().GetStringJsonObj(LoadDataPostJsonObject.getInstance().GetStringToList("articleId"),articleId)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>() {
			@Override
			public void onSuccess(ApiResponse<String> data) {
				resultCallback.onResult(data);
			}

			@Override
			public void onFailure(NetException e) {
				ApiResponse<NewsArticleBean> data=new ApiResponse<>();
				data.setStatus(1);
				data.setMessage(e.toastMsg);
				resultCallback.onResult(data);

			}
		});
	}



}
