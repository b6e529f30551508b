/*
 * Renders one feedback entry per row using the left-side bubble layout. On each bind it applies
 * day or night colors and picks one of the target's text or image views. It then shows the fixed
 * head image.
 */
package com.telnenor.news.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.bean.message.FeedBackBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

public class FeedbackLeftAdapter extends BaseAdapter {
    protected ThemeHelper themeHelper;
    private Context mContext;
    private View.OnClickListener clickListener;

    public FeedbackLeftAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_left_layout;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List list) {
        // The helper is fetched on every bind before the theme methods run, because they depend on
        // it.
        themeHelper = ThemeHelper.getInstance(mContext);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        SimpleDraweeView head_image = (SimpleDraweeView) holder.getView(R.id.head_image);
        SimpleDraweeView flash_image = (SimpleDraweeView) holder.getView(R.id.flash_image);

        // The theme is reapplied on every bind because a reused holder may still carry colors from
        // the other mode.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme(holder);
        } else {
            applyDayTheme(holder);
        }

        final FeedBackBean bean = (FeedBackBean) list.get(position);
        if (bean != null) {
            // Any message type other than "text", including null, is treated as an image.
            if ("text".equals(bean.getMsgType())) {
                // Both visibilities are set every time, because a reused holder may have shown the
                // other kind.
                flash_image.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.getContent());
            } else {
                flash_image.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
                // bean.getImages() is loaded as the image source, and the default center
                // placeholder is passed as a fallback.
                ImageLoader.getInstance().displayImage(flash_image, bean.getImages(), R.mipmap.fk_iv_default_center);
            }
            // The head image is always this fixed resource, whoever sent the entry, and it is set
            // only when the bean is present.
            ImageLoader.getInstance().displayImage(head_image, R.mipmap.response_user_center_head);
        }
    }

    private void applyDayTheme (ViewHolder holder) {
        // The row background is set directly, while text color and bubble go through ThemeHelper.
        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_content), R.color.flash_content_day);
        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_left);
    }

    private void applyNightTheme(ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_content), R.color.flash_content_night);
        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_left_night);
    }
}
