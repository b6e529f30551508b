/*
 * Binds one news article as a list row with a large cover image for the shared BaseAdapter. Each
 * bind applies the current day or night theme first, then fills title, author, view count, time
 * and cover. After that it optionally recolors read titles and attaches the shared click listener.
 * Theme colors are reset on every bind, so the later highlight step alone decides whether a reused
 * row's title keeps the theme color.
 */
package com.telnenor.news.module.newslist.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.DisplayUtils;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

/**
 * 大图样式
 *
 */
public class BigImageItemAdapter extends BaseAdapter {

    /**
     * Cover size is computed once per adapter from DisplayUtils; only the height is applied to the
     * image view, and the width stays as the layout defines it.
     */
    private int imageWidth = -1;
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * When true, titles of articles whose id is in ReadRecordStore get the push colors instead of
     * the theme title color.
     */
    private boolean showPushHighlight = false;
    public Context mContext;
    /**
     * Optional; when null, this adapter sets no position tag or click listener on rows.
     */
    private View.OnClickListener clickListener;
    protected ThemeHelper themeHelper;

    public BigImageItemAdapter(Context context) {
        imageWidth = DisplayUtils.getBigImageWidth();
        imageHeight = DisplayUtils.getBigImageHeight(imageWidth);
        mContext = context;
    }

    public BigImageItemAdapter(Context context, View.OnClickListener listener) {
        imageWidth = DisplayUtils.getBigImageWidth();
        imageHeight = DisplayUtils.getBigImageHeight(imageWidth);
        clickListener = listener;
        mContext = context;
    }

    public BigImageItemAdapter(Context context, View.OnClickListener listener,boolean showPushHighlight) {
        imageWidth = DisplayUtils.getBigImageWidth();
        imageHeight = DisplayUtils.getBigImageHeight(imageWidth);
        clickListener = listener;
        mContext = context;
        this.showPushHighlight = showPushHighlight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_news_bigimage;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List objs) {
        // Fetched on every bind; applyDayTheme and applyNightTheme use this field, so it must be
        // assigned before either runs.
        themeHelper = ThemeHelper.getInstance(mContext);
        RelativeLayout rl_layout = (RelativeLayout) holder.getView(R.id.rl_layout);
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);// 封面
        TextView articleauthor = (TextView) holder.getView(R.id.tv_author);
        TextView articletitle = (TextView) holder.getView(R.id.title);// 标题
        TextView pv = (TextView) holder.getView(R.id.tv_pv);
        TextView pvinfo = (TextView) holder.getView(R.id.tv_pv_info);
        TextView articlepublishDate = (TextView) holder.getView(R.id.tv_publishTime);// 日期

        // Applied on every bind so each row's cover has the same computed height, whatever the
        // layout declares.
        image.getLayoutParams().height = imageHeight;

        NewsArticleBean bean  = ((NewsArticleBean) objs.get(position));

        // Title size in dp is the dimension converted back from pixels plus the user font size
        // offset from 15: a 32 px dimension at density 2.0 with font size 17 gives 32 / 2.0 + 17 -
        // 15 = 18 dp, and font size 15 leaves the dimension unchanged.
        articletitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContext.getResources().getDimensionPixelSize(R.dimen.list_item_small_title_size)/ mContext.getResources().getDisplayMetrics().density
                + ThemeManager.getInstance().getFontSize()-15);

        // Night mode dims the cover to 75 % opacity and day mode restores it; View.setAlpha exists
        // only from Honeycomb on, so older devices skip both.
        if (ThemeManager.getInstance().isNightMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(0.75f);
            }
            applyNightTheme(holder);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(1f);
            }
            applyDayTheme(holder);
        }

        // A null entry leaves the row with only theme, title size and cover height applied.
        if(bean!=null) {
            articlepublishDate.setText(bean.getPublishTimeDura());
            articletitle.setText(bean.getArticleTitle());
            pv.setText(bean.getPvShow());
            // A null or empty author hides the author view with GONE so it takes no space;
            // otherwise the name gets a " · " separator appended.
            if (TextUtils.isEmpty(bean.getAuthor())) {
                articleauthor.setVisibility(View.GONE);
            } else {
                articleauthor.setVisibility(View.VISIBLE);
                articleauthor.setText(bean.getAuthor() + " · ");
            }
            if (!TextUtils.isEmpty(bean.getCoverImg())) {
                image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(image, bean.getCoverImg(), R.mipmap.fk_iv_default_big);
            } else {
                // 没有封面URL时，显示默认图片
                ImageLoader.getInstance().displayImage(image, R.mipmap.fk_iv_default_big);
            }
            // Runs after the theme so the read-record color overrides the title color just set;
            // unread titles keep the theme color.
            if(showPushHighlight){
                if(ReadRecordStore.getInstance().contains(bean.getArticleId())){
                    if (ThemeManager.getInstance().isNightMode()) {
                        themeHelper.setTextColorRes(articletitle, R.color.list_title_txt_color_push_night);
                    } else {
                        themeHelper.setTextColorRes(articletitle, R.color.list_title_txt_color_push);
                    }
                }
            }
            if (clickListener != null) {
                // Stores the adapter position on the row under listview_tp_first_index, so the one
                // shared listener can read which item was clicked from the view.
                holder.getContentView().setTag(R.id.listview_tp_first_index, position);
                holder.getContentView().setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Day resources for the row background selector, the divider line and every text view in the
     * row.
     */
    private void applyDayTheme(ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.drawable.listview_selector_color);
        themeHelper.setBackgroundRes(holder.getView(R.id.viewline), R.color.list_item_view_line_color_day);

        themeHelper.setTextColorRes(holder.getView(R.id.title), R.color.list_item_small_title_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv), R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv_info),
                R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_publishTime),
                R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_author),
                R.color.list_item_small_time_color_day);
    }

    /**
     * Night counterpart of applyDayTheme, setting the same views to night resources in the same
     * way.
     */
    private void applyNightTheme(ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.drawable.listview_selector_color_night);

        themeHelper.setBackgroundRes(holder.getView(R.id.viewline), R.color.list_item_view_line_color_night);

        themeHelper.setTextColorRes(holder.getView(R.id.title), R.color.list_item_small_title_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv), R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv_info), R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_publishTime), R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_author),
                R.color.list_item_small_time_color_night);
    }
}
