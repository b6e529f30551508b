/*
 * Binds one news article as a list row with a small thumbnail image. Each bind sets the thumbnail
 * to a fixed computed size, sizes the title and applies the day or night theme. For a non-null
 * article it then fills the edit-mode selection icon, text fields and thumbnail. Last it
 * optionally recolors read titles and attaches the shared click listener, so the theme step runs
 * before anything that overrides its colors.
 */
package com.telnenor.news.module.newslist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 小图样式
 *
 */
public class SmallImageItemAdapter extends BaseAdapter {

    /**
     * Thumbnail size is computed once per adapter; bindView applies both width and height, so
     * every row's thumbnail matches regardless of the layout.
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
     * Optional; when null, rows get no position tag or click listener from this adapter.
     */
    private View.OnClickListener clickListener;
    protected ThemeHelper themeHelper;

    public SmallImageItemAdapter(Context context) {
        imageWidth = DisplayUtils.getSmallImageWidth();
        imageHeight = DisplayUtils.getSmallImageHeight(imageWidth);
        mContext = context;
    }

    public SmallImageItemAdapter(Context context, View.OnClickListener listener) {
        imageWidth = DisplayUtils.getSmallImageWidth();
        imageHeight = DisplayUtils.getSmallImageHeight(imageWidth);
        clickListener = listener;
        mContext = context;
    }

    public SmallImageItemAdapter(Context context, View.OnClickListener listener, boolean showPushHighlight) {
        imageWidth = DisplayUtils.getSmallImageWidth();
        imageHeight = DisplayUtils.getSmallImageHeight(imageWidth);
        clickListener = listener;
        mContext = context;
        this.showPushHighlight = showPushHighlight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_news_smallimage;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List objs) {
        // Fetched on every bind; applyDayTheme and applyNightTheme use this field, so it must be
        // assigned before either runs.
        themeHelper = ThemeHelper.getInstance(mContext);

        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);// 小图
        RelativeLayout rl_layout = (RelativeLayout) holder.getView(R.id.rl_layout);
        TextView articleauthor = (TextView) holder.getView(R.id.tv_author);
        TextView articletitle = (TextView) holder.getView(R.id.title);// 标题
        TextView pv = (TextView) holder.getView(R.id.tv_pv);
        RelativeLayout inner_bb = (RelativeLayout) holder.getView(R.id.inner_bb);
        TextView articlepublishDate = (TextView) holder.getView(R.id.tv_publishTime);// 日期
        TextView pvinfo = (TextView) holder.getView(R.id.tv_pv_info);
        ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);

        // Both dimensions are overwritten on every bind with the values computed in the
        // constructor.
        image.getLayoutParams().height = imageHeight;
        image.getLayoutParams().width = imageWidth;

        NewsArticleBean bean = ((NewsArticleBean) objs.get(position));
        // Title size in dp is the dimension converted back from pixels plus the user font size
        // offset from 15: a 48 px dimension at density 3.0 with font size 16 gives 48 / 3.0 + 16 -
        // 15 = 17 dp.
        articletitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContext.getResources().getDimensionPixelSize(R.dimen.list_item_small_title_size)/ mContext.getResources().getDisplayMetrics().density
                + ThemeManager.getInstance().getFontSize()-15);
        // Unlike the big-image adapter, no alpha change is made to the thumbnail in night mode;
        // only colors and the background selector differ.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme(holder);
        } else {
            applyDayTheme(holder);
        }

        if (bean != null) {
            // In the inherited edit mode each row shows a selection icon reflecting
            // bean.isSelect(); outside it the icon is removed from the layout with GONE.
            if (isEditMode()) {
                iv_select.setVisibility(View.VISIBLE);
                themeHelper.setImageResource(iv_select, bean.isSelect() ? R.mipmap.fk_iv_select : R.mipmap.fk_iv_unselect);
            } else {
                iv_select.setVisibility(View.GONE);
            }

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
            // Both branches use the center-sized default image, which differs from the big-image
            // adapter's default.
            if (!TextUtils.isEmpty(bean.getCoverImg())) {
                ImageLoader.getInstance().displayImage(image, bean.getCoverImg(), R.mipmap.fk_iv_default_center);
            } else {
                // 没有封面URL时，显示默认图片
                ImageLoader.getInstance().displayImage(image, R.mipmap.fk_iv_default_center);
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
     * Day resources for the divider line and every text view, with the row background selector set
     * last.
     */
    private void applyDayTheme(ViewHolder holder) {
        themeHelper.setBackgroundRes(holder.getView(R.id.viewline), R.color.list_item_view_line_color_day);

        themeHelper.setTextColorRes(holder.getView(R.id.title), R.color.list_item_small_title_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv), R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_publishTime),
                R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_author),
                R.color.list_item_small_time_color_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv_info),
                R.color.list_item_small_time_color_day);

        holder.getContentView().setBackgroundResource(R.drawable.listview_selector_color);
    }

    /**
     * Night counterpart of applyDayTheme, setting the same views to night resources in the same
     * order.
     */
    private void applyNightTheme(ViewHolder holder) {
        themeHelper.setBackgroundRes(holder.getView(R.id.viewline), R.color.list_item_view_line_color_night);

        themeHelper.setTextColorRes(holder.getView(R.id.title), R.color.list_item_small_title_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv), R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_publishTime), R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_author),
                R.color.list_item_small_time_color_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_pv_info),
                R.color.list_item_small_time_color_night);

        holder.getContentView().setBackgroundResource(R.drawable.listview_selector_color_night);
    }
}
