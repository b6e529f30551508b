/*
 * Binds one news article as a text-only list row with no cover image. Each bind applies the day or
 * night theme first. For a non-null article it then shows or hides the edit-mode selection icon,
 * fills time, title, view count and author, and sizes the title. Last it optionally recolors read
 * titles and attaches the shared click listener.
 */
package com.telnenor.news.module.newslist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.ReadRecordStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

/**
 * 无图样式
 *
 */
public class NoImageItemAdapter extends BaseAdapter {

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

    public NoImageItemAdapter(Context context) {
        mContext = context;
    }

    public NoImageItemAdapter(Context context, View.OnClickListener listener) {
        clickListener = listener;
        mContext = context;
    }

    public NoImageItemAdapter(Context context, View.OnClickListener listener,boolean showPushHighlight) {
        clickListener = listener;
        mContext = context;
        this.showPushHighlight = showPushHighlight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_news_noimage;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List objs) {
        // Fetched on every bind; the theme helpers below use this field, so it must be assigned
        // before applyDayTheme or applyNightTheme runs.
        themeHelper = ThemeHelper.getInstance(mContext);

        TextView articleauthor = (TextView) holder.getView(R.id.tv_author);
        TextView articletitle = (TextView) holder.getView(R.id.title);// 标题
        TextView pv = (TextView) holder.getView(R.id.tv_pv);
        TextView articlepublishDate = (TextView) holder.getView(R.id.tv_publishTime);// 日期
        ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
        RelativeLayout rl_layout = (RelativeLayout) holder.getView(R.id.rl_layout);
        NewsArticleBean bean = ((NewsArticleBean) objs.get(position));

        // The theme is applied before the content so the read-title color set later can override
        // the theme's title color.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme(holder);
        } else {
            applyDayTheme(holder);
        }

        if(bean!=null) {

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
            // Unlike the image adapters, the title size is set only for a non-null article; a 42
            // px dimension at density 3.0 with font size 14 gives 42 / 3.0 + 14 - 15 = 13 dp.
            articletitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContext.getResources().getDimensionPixelSize(R.dimen.list_item_small_title_size) / mContext.getResources().getDisplayMetrics().density
                    + ThemeManager.getInstance().getFontSize()-15);
            // INVISIBLE rather than GONE, so a row without an author keeps the author view's
            // space.
            if (TextUtils.isEmpty(bean.getAuthor())) {
                articleauthor.setVisibility(View.INVISIBLE);
            } else {
                articleauthor.setVisibility(View.VISIBLE);
                articleauthor.setText(bean.getAuthor() + " · ");
            }
            // Runs after the theme colors, so a read article's title ends up in the push color and
            // an unread one keeps the theme color from this bind.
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
