/*
 * About page: onViewReady writes the version line from the app's PackageInfo, and the back button
 * closes the host activity with an exit animation. Clicks reach onClick through the OnClick
 * binding on iv_back.
 */
package com.telnenor.news.module.about;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnenor.news.R;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.IntentUtils;

/**
 * 关于：显示版本号和构建号，返回键关闭页面。
 */
public class Fk_about extends Fork_BaseFm {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_build)
    TextView tv_build;

    @Override
    public String getTitle() {
        return getString(R.string.about);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.about_layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        PackageInfo info = AppUtils.getPackageInfo();
        // The text combines name and code, e.g. versionName "1.2" with versionCode 12 shows "版本
        // 1.2  (Build 12)".
        tv_build.setText("版本 " + info.versionName + "  (Build " + info.versionCode + ")");
    }

    @Override
    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            // The host activity is finished first, and the exit animation is applied to it right
            // after.
            getHostActivity().finish();
            IntentUtils.applyExitAnimation(getHostActivity());
        }
    }
}
