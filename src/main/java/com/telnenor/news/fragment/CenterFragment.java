/*
 * Holds the home screen's top bar and a two-page pager, with news at index 0 and flash at index 1,
 * and keeps the tabs, underline views and red dot in step with it. It creates both list fragments
 * itself in onViewReady and keeps references to them, so tab taps, theme refresh, article removal
 * and list redraws call them directly. Every page change reaches selectTab through the page
 * listener.
 */
package com.telnenor.news.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telnenor.news.R;
import com.telnenor.news.activity.Fn_NomalActivity;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.base.Fork_BaseFm;
import com.telnenor.news.module.newsflash.FlashListFragment;
import com.telnenor.news.module.newslist.NewsListFragment;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.MessageCounterStore;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.view.viewpager.BanSlidingViewPager;

/**
 * 主页中间：顶栏（菜单、新闻/快讯两个标签、搜索），下面的 viewpager 放新闻列表和快讯列表。
 */
public class CenterFragment extends Fork_BaseFm {
    RelativeLayout rl_tophost;
    BanSlidingViewPager viewpager;
    ImageView iv_home_left_menu;
    ImageView iv_home_right_menu;
    RadioGroup rg_contro;
    RadioButton rb_news;
    RadioButton rb_flash;
    View view_news;
    View view_flash;
    View view_point;
    View top_viewline;

    private NewsListFragment newsFm;
    private FlashListFragment flashFm;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.center_fm_layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        newsFm = new NewsListFragment();
        flashFm = new FlashListFragment();
        // This order fixes the page indices the rest of the class relies on: 0 is news and 1 is
        // flash.
        final Fragment[] fragments = {newsFm, flashFm};
        // The child fragment manager ties the pages to this fragment's lifecycle, and
        // FragmentPagerAdapter keeps visited pages in memory.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // setCurrentItem calls made by the tab clicks also trigger this listener, so tab state is
        // updated in one place.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Sets the first red-dot state once the view exists; any later change needs another call.
        updateRedDots();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume, so a mode switched on another screen shows up on return.
        refreshTheme();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_home_left_menu:
                ((ForkActivity) getHostActivity()).mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_home_right_menu: {
                Intent intent = new Intent(getHostActivity(), Fn_NomalActivity.class);
                IntentUtils.putPageType(intent, 8);
                startActivity(intent);
                IntentUtils.applyEnterTransition(getHostActivity());
                break;
            }
            case R.id.rb_news:
                // 再点当前标签：回到顶部并刷新
                if (viewpager.getCurrentItem() == 0) {
                    newsFm.scrollToTopAndRefresh();
                }
                viewpager.setCurrentItem(0);
                break;
            case R.id.rb_flash:
                // The check runs before setCurrentItem, so a tap that switches tabs only switches
                // and never reloads.
                if (viewpager.getCurrentItem() == 1) {
                    flashFm.scrollToTopAndLoad();
                }
                viewpager.setCurrentItem(1);
                break;
        }
    }

    private void selectTab(int position) {
        // Both buttons are set here so the checked tab follows the page even when the change did
        // not come from a tap.
        rb_news.setChecked(position == 0);
        rb_flash.setChecked(position == 1);
        // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does not
        // shift.
        view_news.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        view_flash.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        // 第一次进入快讯时显示快讯引导层
        if (position == 1 && ThemeManager.getInstance().isShowFlashGuide()) {
            ((ForkActivity) getHostActivity()).showFlashGuide();
        }
    }

    public void refreshTheme() {
        // rl_tophost is null until the views exist, so an early call does nothing.
        if (rl_tophost == null) {
            return;
        }
        boolean night = ThemeManager.getInstance().isNightMode();
        rootView.setBackgroundResource(night ? R.color.setting_bg_night : R.color.white);
        rl_tophost.setBackgroundResource(night ? R.color.layout_item_nomal_night : R.color.white);
        top_viewline.setBackgroundResource(night ? R.color.setting_viewline_night : R.color.setting_viewline_day);
        int textColor = getResources().getColor(night ? R.color.setting_item_text_night : R.color.setting_item_text_day);
        rb_news.setTextColor(textColor);
        rb_flash.setTextColor(textColor);
        // Each list applies its own colours, and the two fragments use different method names to
        // do it.
        newsFm.applyTheme();
        flashFm.refreshTheme();
    }

    /**
     * 快讯标签上的红点：有未看的快讯时显示。
     */
    public void updateRedDots() {
        if (view_point == null) {
            return;
        }
        // A count of 0 or less hides the dot with GONE; for example, 3 unseen flash items make it
        // VISIBLE.
        view_point.setVisibility(MessageCounterStore.getInstance().getCount(MessageCounterStore.KEY_FLASH_COUNT) > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * EVENT_NEWS: 文章已不存在，从新闻列表中去掉。
     */
    public void removeArticle(String newsId) {
        // newsFm is null before onViewReady, so an event that arrives earlier is dropped rather
        // than queued.
        if (newsFm != null) {
            newsFm.removeArticle(newsId);
        }
    }

    /**
     * 侧边栏关闭后重绘当前列表（阅读状态、字号、日夜间可能已变）。
     */
    public void refreshCurrentList() {
        // Only the page on screen is redrawn: index 0 means news, and any other index means flash.
        if (viewpager == null) {
            return;
        }
        if (viewpager.getCurrentItem() == 0) {
            newsFm.applyTheme();
        } else {
            flashFm.refreshTheme();
        }
    }
}
