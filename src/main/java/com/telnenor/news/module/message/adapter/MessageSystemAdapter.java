/*
 * Renders each system message as a single tappable image. On bind, it dims the image and switches
 * the background for night mode, or restores them for day mode. It then loads the image from the
 * bean's content. A tap opens the bean's link in Fn_NomalActivity when the bean has one.
 */
package com.telnenor.news.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.bean.message.MessageBean;
import com.telnenor.news.recycleview.BaseAdapter;
import com.telnenor.news.recycleview.ViewHolder;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.ThemeHelper;

import java.util.List;

public class MessageSystemAdapter extends BaseAdapter {
    public Context mContext;
    private View.OnClickListener clickListener;
    protected ThemeHelper themeHelper;

    public MessageSystemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_message_system_template;
    }

    @Override
    public void bindView(ViewHolder holder, int position, List list) {
        // The helper is fetched before the theme methods, which use it.
        themeHelper = ThemeHelper.getInstance(mContext);
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.image);
        LinearLayout ll_layout = (LinearLayout) holder.getView(R.id.ll_layout);
        final MessageBean bean = (MessageBean) list.get(position);
        if (ThemeManager.getInstance().isNightMode()) {
            // View.setAlpha exists only from HONEYCOMB on; night mode shows the image at 75%
            // opacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(0.75f);
            }
            applyNightTheme(holder);
        } else {
            // Opacity is reset to full in day mode, because a reused holder may have been dimmed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                image.setAlpha(1f);
            }
            applyDayTheme(holder);
        }
        if (bean != null) {
            // The content field is used as the image source; when it is empty, the long default
            // image is shown instead, with the same trailing argument 5.
            if (!TextUtils.isEmpty(bean.getContent())) {
                ImageLoader.getInstance().displayImage(image, bean.getContent(), R.mipmap.fk_iv_default_long, 5);
            } else {
                ImageLoader.getInstance().displayImage(image, R.mipmap.fk_iv_default_long, 5);
            }
            // The listener is set again on each bind, so it captures this row's bean rather than
            // one from a recycled row.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty link, the tap does nothing.
                    if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                        Intent intent = new Intent(mContext, Fn_NomalActivity.class);
                        // The intent carries page type 14 and the link URL for the activity to
                        // read.
                        IntentUtils.putPageType(intent, 14);
                        IntentUtils.putUrl(intent, bean.getLinkUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    private void applyDayTheme (ViewHolder holder) {
        // Only the container background changes between themes; the image's alpha is handled in
        // bindView.
        themeHelper.setBackgroundRes(holder.getView(R.id.ll_layout), R.color.white);
    }

    private void applyNightTheme(ViewHolder holder) {
        themeHelper.setBackgroundRes(holder.getView(R.id.ll_layout), R.color.flash_bg_night);
    }
}
