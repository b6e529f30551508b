/*
 * Renders one feedback entry per row using the right-side bubble layout. Each bind applies day or
 * night styling, and that styling also loads the current user's avatar. The row then shows either
 * text or an image, depending on the message type.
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
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

public class FeedbackRightAdapter extends BaseAdapter {
    protected ThemeHelper themeHelper;
    private Context mContext;
    private View.OnClickListener clickListener;

    public FeedbackRightAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feedback_right_layout;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List list) {
        // The helper must be fetched before either theme method runs, because both depend on it.
        themeHelper = ThemeHelper.getInstance(mContext);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        SimpleDraweeView head_image = (SimpleDraweeView) holder.getView(R.id.head_image);
        SimpleDraweeView flash_image = (SimpleDraweeView) holder.getView(R.id.flash_image);

        // The theme, including the avatar, is reapplied on each bind, so a reused holder cannot
        // keep the other mode's look.
        if (ThemeManager.getInstance().isNightMode()) {
            applyNightTheme(holder);
        } else {
            applyDayTheme(holder);
        }

        final FeedBackBean bean = (FeedBackBean) list.get(position);

        if (bean != null) {
            // Only the exact type "text" shows the text view; every other value, including null,
            // shows the image.
            if ("text".equals(bean.getMsgType())) {
                flash_image.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.getContent());
            } else {
                // Visibility is reset for both views because holders are recycled across entries
                // of either kind.
                flash_image.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
               ImageLoader.getInstance().displayImage(flash_image, bean.getImages(), R.mipmap.fk_iv_default_center);
            }
        }

    }

    private void applyDayTheme (ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_day);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_content), R.color.flash_content_day);
        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_right);
        // The avatar comes from UserManager, not from the bean, so every right-side row shows the
        // same picture, with a day placeholder as fallback.
        ImageLoader.getInstance().displayImage((SimpleDraweeView) holder.getView(R.id.head_image), UserManager.getInstance().getAvatar(), R.mipmap.feedback_user_center_head);
    }

    private void applyNightTheme(ViewHolder holder) {
        holder.getContentView().setBackgroundResource(R.color.flash_list_bg_night);
        themeHelper.setTextColorRes(holder.getView(R.id.tv_content), R.color.flash_content_night);
        themeHelper.setBackgroundRes(holder.getView(R.id.rl_content_layout), R.drawable.fk_flash_bg_right_night);
        // The night placeholder differs from the day one, so the fallback avatar matches the
        // active theme.
        ImageLoader.getInstance().displayImage((SimpleDraweeView) holder.getView(R.id.head_image), UserManager.getInstance().getAvatar(), R.mipmap.feedback_user_center_head_night);
    }
}
