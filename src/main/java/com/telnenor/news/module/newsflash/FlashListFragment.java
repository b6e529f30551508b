/*
 * Shows the flash-news feed in a RecyclerView. Refresh results are appended at the bottom and
 * load-more results are prepended at the top. When the view is ready, it fills the list from the
 * JSON cache, creates NewsFlashPresenter and asks it for items newer than the stored latest value;
 * answers return through showRefreshResult and showLoadMoreResult. Two fields are shared by these
 * paths. isRequesting lets one list request run at a time, and flashListBean, the last response,
 * supplies latest, oldest and nextCursor for the next request. Row taps and long presses drive
 * copy, share and preview actions.
 */
package com.telnenor.news.module.newsflash;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSON;
import com.telnenor.news.R;
import com.telnenor.news.social.share.ShareHelper;
import com.telnenor.news.base.BaseAttachable;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.bean.newlist.NewsFlashListBean;
import com.telnenor.news.bean.picture.FkPhotosBean;
import com.telnenor.news.dialog.FlashTextDialog;
import com.telnenor.news.dialog.FlashTouchHelper;
import com.telnenor.news.dialog.ImagePreviewDialog;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.module.newsflash.adapter.NewsFlashAdapter;
import com.telnenor.news.module.newslist.NewsListCache;
import com.telnenor.news.recycleview.MultiTypeAdapter;
import com.telnenor.news.utils.AutoHideHelper;
import com.telnenor.news.utils.CacheStore;
import com.telnenor.news.utils.MessageCounterStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.view.ThemeHelper;
import com.telnenor.news.view.swiprefresh.PullRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FlashListFragment extends Fork_BaseFm implements View.OnClickListener,View.OnLongClickListener,BaseAttachable,FlashContract.FlashView,
		PullRefreshLayout.OnLoadListener,PullRefreshLayout.OnLoadListener2{
	
	private Context mContext;

	private MultiTypeAdapter adapter;

	private LinearLayout ll_nodata;
	private ImageView iv_nodata;
	private TextView tv_nodata;
	private ThemeHelper themeViewer;
	@BindView(R.id.recyclerView) RecyclerView mRecyclerView;
	@BindView(R.id.swipeRefreshLayout) PullRefreshLayout swipeRefreshLayout;
	@BindView(R.id.tv_show) public TextView tv_show;
	private ShareHelper shareHelper;
	private FlashContract.FlashPresenter presenter;

	private FlashTextDialog textDialog;
	private ImagePreviewDialog imageDialog;
	private AutoHideHelper autoHideHelper;
	/**
	 * Set when a request is issued and cleared by either show...Result callback. onRefresh and
	 * onLoadMore turn gestures away while it is set.
	 */
	private boolean isRequesting=false;
	/**
	 * The last non-null response from either callback. While it is null, onRefresh falls back to
	 * the stored latest value and onLoadMore sends 0 for both arguments.
	 */
	private NewsFlashListBean flashListBean;
	private FlashTouchHelper touchHelper;
	/**
	 * Set when a row is clicked, so the share callback knows which article to refresh.
	 */
	private String currentArticleId;

	public FlashListFragment() {
		// Required empty public constructor
	}

	/**
	 * The argument must be a FlashContract.FlashPresenter, or the cast throws.
	 */
	@Override
	public void attachPresenter(Object presenter) {
		setPresenter((FlashContract.FlashPresenter) presenter);
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public int getLayoutResId() {
		return R.layout.flash_fragment_layout;
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		mContext = getActivity();
		// The presenter must be set before requestFlashList, which does nothing while presenter is
		// null.
		setPresenter(new NewsFlashPresenter(this,getActivity()));
		initView();
		// Set before the first request, so a pull-to-refresh during the initial load is turned
		// away by onRefresh.
		isRequesting=true;
		// An empty stored value gives 0; otherwise the stored text is parsed as a long.
		requestFlashList(!TextUtils.isEmpty(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey))? Long.parseLong(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey)) : 0);
		shareHelper=new ShareHelper(getActivity(), new ShareHelper.ShareCallback() {
			@Override
			public void onComplete() {
				// Skips the status refresh if no row click has set an id yet.
				if(!TextUtils.isEmpty(currentArticleId)) {
					presenter.refreshArticleStatus(currentArticleId);
				}
			}

			@Override
			public void onError() {
			}

		});
	}

	@Override
	public void initView() {
		autoHideHelper=new AutoHideHelper();
		themeViewer=ThemeHelper.getInstance(mContext);
		ll_nodata=(LinearLayout) findViewById(R.id.ll_notada);
		iv_nodata=(ImageView) findViewById(R.id.iv_nodata);
		tv_nodata=(TextView)findViewById(R.id.tv_nodata);
		tv_nodata=(TextView)findViewById(R.id.tv_nodata);
		// The string resource is HTML-parsed so its markup takes effect, and a fixed reload hint
		// follows it.
		tv_nodata.setText(Html.fromHtml(getString(R.string.flash_no_data_info)+"点击屏幕重新加载"));
		adapter=new MultiTypeAdapter(getActivity());
		// Every row uses view type 0. NewsFlashAdapter gets this fragment as both its click and
		// long-click listener, so row events reach onClick and onLongClick.
		adapter.registerDelegate(0, new NewsFlashAdapter(mContext,this,this));

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		// Reads the last non-empty refresh result saved by cacheFlashList, so content shows before
		// the network answers. If the parse yields null, the no-data view is shown instead.
		List<NewsArticleBean> beanList=JSON.parseArray(NewsListCache.readString(NewsListCache.flashNewsKeyPrefix+"_"),NewsArticleBean.class);
		if(adapter!=null&&beanList!=null){
			adapter.appendItems(beanList);
		}else{
			ll_nodata.setVisibility(View.VISIBLE);
		}
		// The long-press popup. onScrolled dismisses it so it does not stay over a row that has
		// moved.
		touchHelper=new FlashTouchHelper<>(getActivity());
		touchHelper.initPopup(this);
		touchHelper.setKeepOnTouch(true);
		// The fragment itself answers both the refresh and the load-more gestures.
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setOnLoadListener(this);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(touchHelper!=null){
					touchHelper.dismissPopup();
				}
			}
		});


	}

	@Override
	public void showLoadMoreResult(NewsFlashListBean result, String msg) {
		dismissLoadingDialog();
		stopRefreshing();
		isRequesting=false;
		// Only a non-null result replaces flashListBean. After a failed call, the next load-more
		// reuses the previous oldest and nextCursor.
		if(result!=null) {
			flashListBean=result;
		}
		if(result!=null&&result.getData()!=null){
			// Older items go on top, and the scroll targets the last prepended index, just above
			// the rows seen before. For example, 20 new items bring position 19 into view.
			adapter.prependItems(result.getData());
			mRecyclerView.scrollToPosition(result.getData().size()-1);
			ll_nodata.setVisibility(View.GONE);
		}else{
			if(!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(msg);
			}
			// With nothing new, the list jumps to its first row, where the load-more gesture was
			// made.
			if(adapter.getItems()!=null&&adapter.getItems().size()>0) {
				mRecyclerView.scrollToPosition(0);
			}
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void showRefreshResult(NewsFlashListBean result, String msg) {
		dismissLoadingDialog();
		stopRefreshing();
		isRequesting=false;
		if (result !=null) {
			flashListBean=result;
		}
		// A null or empty result leaves the cache untouched, so initView still finds the previous
		// list.
		if(result!=null&&result.getData()!=null&&result.getData().size()>0){

			// Only non-empty refresh results overwrite the cache that initView reads on the next
			// start.
			cacheFlashList(result.getData());
			// More than 10 new items replace the list; 10 or fewer are appended below it. For
			// example, 15 items leave exactly those 15 rows, while 8 items are added after the
			// current ones.
			if(result.getData().size()>10){
				adapter.clear();
			}
			adapter.appendItems(result.getData());
			// Scrolls to the bottom row, where the newest items were just appended.
			mRecyclerView.scrollToPosition(adapter.getItems().size()==0?0:adapter.getItems().size()-1);
			ll_nodata.setVisibility(View.GONE);

			// A positive latestCount shows that count in tv_show; otherwise a fixed message
			// appears. Either way, tv_show hides again after 4000 ms.
			if(result.getLatestCount()!=0&&result.getLatestCount()>0) {
				tv_show.setText("为您推荐了" + result.getLatestCount() + "条新闻");
				tv_show.setVisibility(View.VISIBLE);
				autoHideHelper.hideDelayed(tv_show, 4000);
			}else{
				tv_show.setText("暂无最新新闻");
				tv_show.setVisibility(View.VISIBLE);
				autoHideHelper.hideDelayed(tv_show, 4000);
			}
			adapter.notifyDataSetChanged();

		}else{
			// The no-data view appears only when the list is empty. Otherwise the rows stay and
			// msg, if any, is toasted.
			if(adapter.getItems()==null||adapter.getItems().size()==0){
				ll_nodata.setVisibility(View.VISIBLE);
			}else{
				if(adapter.getItems()!=null&&adapter.getItems().size()>0) {
					if (!TextUtils.isEmpty(msg)) {
						ToastUtils.showToast(msg);
					}
				}
			}
		}

	}





	/**
	 * 请求快讯列表
	 */
	private void requestFlashList(long latest){
		// Does nothing once onDestroy has cleared presenter, so late gestures send no request.
		if(presenter!=null)
			presenter.requestFlashList(latest,1);
	}

	/**
	 * 依赖注入
	 */
	public void setPresenter(FlashContract.FlashPresenter presenter) {
		this.presenter = presenter;
	}


	@Override
	public void applyNightTheme() {
		// Rebinds every row so items can redraw in the new theme's colors.
		if(adapter!=null)
		    adapter.notifyDataSetChanged();
		if (swipeRefreshLayout != null && mRecyclerView != null) {
			swipeRefreshLayout.setBackgroundResource(R.color.flash_list_bg_night);
		}
		if(themeViewer!=null){
			themeViewer.setBackgroundRes(ll_nodata, R.color.setting_bg_night);
			themeViewer.setTextColorRes(tv_nodata, R.color.setting_item_text_night);
		}
		
	}

	@Override
	public void applyDayTheme() {
		if(adapter!=null)
		    adapter.notifyDataSetChanged();
		if (swipeRefreshLayout != null && mRecyclerView != null) {
			swipeRefreshLayout.setBackgroundResource(R.color.flash_list_bg_day);
		}
		if(themeViewer!=null){
			themeViewer.setBackgroundRes(ll_nodata, R.color.white);
			themeViewer.setTextColorRes(tv_nodata, R.color.news_content_bottom_text_day);
		}
	}

	public void refreshTheme() {
		// Runs on each onResume, so a theme switched while the fragment was away is applied on
		// return.
		if(ThemeManager.getInstance().isNightMode()){
			applyNightTheme();
		}else{
			applyDayTheme();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshTheme();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// With presenter cleared, requestFlashList becomes a no-op. The dialogs are dropped and
		// rebuilt on demand in onClick.
		presenter=null;
		textDialog=null;
		imageDialog=null;
		if(touchHelper!=null){
			touchHelper.dismissPopup();
		}
	}

	public void releaseTouchHelper(){
		if(touchHelper!=null){
			touchHelper.dismissPopup();
		}
	}

	  public void cacheFlashList(List<NewsArticleBean> data){
        String articleListJson= JSON.toJSONString(data);
        NewsListCache.saveString(NewsListCache.flashNewsKeyPrefix+"_",articleListJson);
    }

	/**
	 * Taps on the no-data views reload the list. Other views reach this method through the adapter
	 * and the popup.
	 */
	@Override
	@OnClick({R.id.tv_nodata,R.id.ll_notada})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_notada:
			case R.id.tv_nodata:
				// The loading dialog is dismissed by either show...Result callback.
				showLoadingDialog();
				// Same start point as onViewReady: the stored value, or 0.
				requestFlashList(!TextUtils.isEmpty(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey)) ? Long.parseLong(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey)) : 0);
				break;
			default:
				touchHelper.dismissPopup();
				// Row views and popup buttons carry the adapter position under this tag. A view
				// without it has no item to act on.
				if ( v.getTag(R.id.listview_tp_first_index) == null) {
					return ;
				}
				int position = (int) v.getTag(R.id.listview_tp_first_index);
				NewsArticleBean bean = (NewsArticleBean) adapter.getItem(position);
				currentArticleId=bean.getArticleId();
				if(bean==null)return;
				switch (v.getId()) {
					case R.id.tv_copy:
						touchHelper.dismissPopup();
						ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						// 复制内容到剪贴板
						clipboardManager.setText(bean.getContent());
						ToastUtils.showToast("复制成功");
						break;
					case R.id.tv_share:
						touchHelper.dismissPopup();
						// On completion, the ShareHelper callback refreshes currentArticleId,
						// which was just set to this row's article.
						shareHelper.share(bean.getShareConfig());
						break;
					default:
						// The flash_tag value picks the preview: "text" opens the text dialog and
						// "image" opens the image viewer. A view with neither tag only closes the
						// popup.
						if("text".equals(v.getTag(R.id.flash_tag))){
							if(textDialog==null){
								textDialog=new FlashTextDialog(getActivity());
							}
							textDialog.setContent(bean.getContent(),bean.getArticleTitle());
							textDialog.show();
						}else if ("image".equals(v.getTag(R.id.flash_tag))) {
							ArrayList<FkPhotosBean> photosBeans=new ArrayList<>();
							// Each image string is wrapped in its own FkPhotosBean, and the viewer
							// opens at the first one.
							for (String img : bean.getImagesArr()) {
								FkPhotosBean photosBean=new FkPhotosBean();
								photosBean.setImage(img);
								photosBeans.add(photosBean);
							}
							// Dialogs are built on first use and reused for later taps.
							if(imageDialog==null){
								imageDialog=new ImagePreviewDialog(getActivity());
							}
							imageDialog.setPhotos(photosBeans);
							imageDialog.setIndex(0);
							imageDialog.show();
						}
						break;
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		touchHelper.dismissPopup();
		// A pull during a running request only stops the spinner, so gestures never stack
		// requests.
		if(!isRequesting) {
			isRequesting=true;
			// Resets the stored flash message count to 0 and posts an EventMessage on the default
			// EventBus for its subscribers.
			MessageCounterStore.getInstance().setCount(MessageCounterStore.KEY_FLASH_COUNT, 0);
			EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
			// The start point falls back in order: the last response's latest, then the stored
			// value, then 0. Before any response, with nothing stored, the request starts from 0.
			long latest = 0;
			if (flashListBean != null) {
				latest=flashListBean.getLatest();
			} else if(!TextUtils.isEmpty(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey))){
				latest= Long.parseLong(CacheStore.getInstance().getString(CacheStore.getInstance().flashLatestKey));
			}
			requestFlashList(latest);
		}else{
			stopRefreshing();
		}
	}

	@Override
	public void onLoadMore() {
		touchHelper.dismissPopup();
		// A nextCursor of 0 in the last response means no older page, so the gesture ends without
		// a request.
		if (flashListBean != null && flashListBean.getNextCursor()==0) {
			stopRefreshing();
			return;
		}
		if(!isRequesting&&adapter!=null){
			isRequesting=true;
			// Before any response has arrived, both oldest and cursor are sent as 0.
			presenter.requestMoreFlash(flashListBean == null ? 0 : flashListBean.getOldest(),flashListBean == null ? 0 : flashListBean.getNextCursor());
		}else{
			stopRefreshing();
		}

	}

	/**
	 * Clears both the refresh and the load indicators, since either gesture may have started the
	 * request.
	 */
	private void stopRefreshing(){
		touchHelper.dismissPopup();
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
	}

	/**
	 * Returning true consumes the long press, so no click is delivered for it as well. The no-data
	 * views do nothing on a long press.
	 */
	@Override
	@OnLongClick({R.id.ll_notada,R.id.tv_nodata})
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.ll_notada:
			case R.id.tv_nodata:

				break;
			default:
				// A view with a position tag opens the popup tied to that position; any other view
				// gets a popup anchored to the view alone.
				if(v.getTag(R.id.listview_tp_first_index)!=null){
					touchHelper.showAtPosition(v,(int)v.getTag(R.id.listview_tp_first_index));
				}else{
					touchHelper.showPopup(v);
				}

					break;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The popup is closed each time the fragment pauses.
		releaseTouchHelper();
	}

	public void startLoading(){
		swipeRefreshLayout.setLoading(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to ShareHelper, unfiltered.
		shareHelper.onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * Moves to the first row, where older items are loaded, and turns on the loading indicator.
	 */
	public void scrollToTopAndLoad() {
		        //RecyclerView 滚动到顶部
				mRecyclerView.scrollToPosition(0);
				startLoading();
	}


}
