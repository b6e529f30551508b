/*
 * Binds one flash-news row per list position from a NewsArticleBean. It sizes the title and
 * summary text from dimension resources plus the user's font setting, then paints the row in day
 * or night colors. It shows an image block with a count of images when the article has more than
 * one, and hides the text block when both title and content are empty. It tags the text and image
 * blocks so one shared click listener can tell which block and which position was tapped.
 */
package com.telnenor.news.module.newsflash.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

public class NewsFlashAdapter extends BaseAdapter {
    private View.OnClickListener clickListener;
    private Context mContext;
    private View.OnLongClickListener longClickListener;
    /**
     * Fetched again at the start of each bindView call, so it is set before applyDayTheme or
     * applyNightTheme uses it.
     */
    protected ThemeHelper themeHelper;

    public NewsFlashAdapter(Context context, View.OnClickListener clickLis,
                               View.OnLongClickListener longClickLis) {
        this.clickListener = clickLis;
        this.longClickListener = longClickLis;
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_news_flash;
    }

    @Override
    public void bindView(ViewHolder holder, final int position, List list) {
        // Must come before the theme calls below, which dereference themeHelper.
        themeHelper = ThemeHelper.getInstance(mContext);
        LinearLayout ll_layout = (LinearLayout) holder.getView(R.id.ll_layout);
        LinearLayout ll_more = (LinearLayout) holder.getView(R.id.ll_more);
        RelativeLayout rl_content_layout = (RelativeLayout) holder.getView(R.id.rl_content_layout);
        RelativeLayout rl_imageview_layout = (RelativeLayout) holder.getView(R.id.rl_imageview_layout);
        SimpleDraweeView flash_image= (SimpleDraweeView) holder.getView(R.id.flash_image);
        TextView flash_tv = (TextView) holder.getView(R.id.flash_tv);
        TextView flash_content = (TextView) holder.getView(R.id.flash_content);
        TextView tv_size = (TextView) holder.getView(R.id.tv_size);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        // Turns the pixel dimension back into dp by dividing by density, then adds the font
        // setting minus 15. A setting of 15 keeps the base size; for example, 48px at density 3
        // with a setting of 17 gives 16 + 2 = 18dp.
        flash_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContext.getResources().getDimensionPixelSize(R.dimen.list_item_small_title_size) / mContext.getResources().getDisplayMetrics().density+ ThemeManager.getInstance().getFontSize()-15);
        flash_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContext.getResources().getDimensionPixelSize(R.dimen.list_item_small_summery_size) / mContext.getResources().getDisplayMetrics().density+ ThemeManager.getInstance().getFontSize()-15);

        // The list is raw, so each item must be a NewsArticleBean or this cast throws.
        NewsArticleBean articleBean = (NewsArticleBean)list.get(position);
        //设置夜间模式样式
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        // Both branches set every themed view, so a recycled row never keeps colors from the other
        // mode.
        if (isNightMode) {
            applyNightTheme(holder);
        }else {
            applyDayTheme(holder);
        }
        if (articleBean != null) {
            if (articleBean.getImagesArr() != null && articleBean.getImagesArr().size() != 0) {
                rl_imageview_layout.setVisibility(View.VISIBLE);
                // Only the first image is displayed; any further images show up only in the count
                // label.
                ImageLoader.getInstance().displayImage(flash_image,articleBean.getImagesArr().get(0),R.mipmap.fk_iv_default_center);
                // With 3 images the label shows a count of 3 and the more indicator is visible;
                // with exactly 1 image the label is cleared and the indicator hidden.
                if (articleBean.getImagesArr().size() > 1) {
                    tv_size.setText("共" + articleBean.getImagesArr().size() + "张");
                    ll_more.setVisibility(View.VISIBLE);
                }else {
                    tv_size.setText("");
                    ll_more.setVisibility(View.GONE);
                }
            }else {
                rl_imageview_layout.setVisibility(View.GONE);
                tv_size.setText("");
            }
            // The text block is hidden only when title and content are both empty; if either has
            // text, both are set, and the empty one shows blank.
            if (TextUtils.isEmpty(articleBean.getContent()) && TextUtils.isEmpty(articleBean.getArticleTitle())) {
                rl_content_layout.setVisibility(View.GONE);
            }else {
                rl_content_layout.setVisibility(View.VISIBLE);
                flash_tv.setText(articleBean.getArticleTitle());
                flash_content.setText(articleBean.getContent());
            }
            tv_time.setText(articleBean.getPublishTimeDura());

            // Listeners and tags are attached only when a click listener was given; the long-click
            // listener is set as passed, even if null.
            if (clickListener != null) {
                // The position tag lets the click handler find the item, and the flash_tag value
                // "text" or "image" tells it which block was tapped.
                rl_content_layout.setTag(R.id.listview_tp_first_index, position);
                rl_content_layout.setTag(R.id.flash_tag,"text");
                rl_content_layout.setOnClickListener(clickListener);
                rl_content_layout.setOnLongClickListener(longClickListener);


                rl_imageview_layout.setTag(R.id.listview_tp_first_index, position);
                rl_imageview_layout.setTag(R.id.flash_tag,"image");
                rl_imageview_layout.setOnClickListener(clickListener);
                rl_imageview_layout.setOnLongClickListener(longClickListener);

                // The outer row gets only the click listener and no tags here.
                ll_layout.setOnClickListener(clickListener);
            }
        }
    }


    /**
     * Day colors for the time text, row background, title and summary. Both the text and image
     * blocks get the same left background drawable.
     */
    private void applyDayTheme(ViewHolder holder) {
        themeHelper.setTextColorRes(holder.getView(R.id.tv_time), R.color.flash_text_day);

        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_day);
        themeHelper.setTextColorRes(holder.getView(R.id.flash_tv),
                R.color.list_item_small_title_color_day);

        themeHelper.setTextColorRes(holder.getView(R.id.flash_content),
                R.color.list_item_small_time_color_day);

        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_left);

        themeHelper.setBackgroundRes(holder.getView(R.id.rl_imageview_layout), R.drawable.fk_flash_bg_left);

    }

    /**
     * Night version of applyDayTheme: it sets the same views with night resources, so a mode
     * switch repaints all of them.
     */
    private void applyNightTheme(ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_night);

        themeHelper.setTextColorRes(holder.getView(R.id.tv_time),R.color.flash_text_night);

        themeHelper.setTextColorRes(holder.getView(R.id.flash_tv),
                R.color.list_item_small_title_color_night);

        themeHelper.setTextColorRes(holder.getView(R.id.flash_content),
                R.color.list_item_small_time_color_night);
        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_left_night);

        themeHelper.setBackgroundRes(holder.getView(R.id.rl_imageview_layout), R.drawable.fk_flash_bg_left_night);
    }

}
