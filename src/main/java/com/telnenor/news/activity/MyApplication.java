/*
 * Sets up the whole process before any activity runs. The constructor registers sharing-platform
 * keys. onCreate then initialises AppUtils, the Fresco image pipeline with ImageLoader's config,
 * the saved token, the push SDK, analytics with the install channel, and the X5 web core. It also
 * keeps a static application context, plus a static pointer to the main activity that ForkActivity
 * sets and clears.
 */
package com.telnenor.news.activity;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.telnenor.news.config.Constants;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application
{
	/**
	 * Set in onCreate; getContext returns null before that.
	 */
	private static Context appContext;
	/**
	 * Assigned in ForkActivity.onCreate and set back to null on its double-back exit.
	 */
	public static ForkActivity currentActivity;//当前展示的Activity

    public MyApplication()
    {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

	@Override
	public void onCreate()
	{
		super.onCreate();
		AppUtils.init( this );
        Fresco.initialize( this, ImageLoader.getInstance().getImagePipelineConfig( this ) );
        // The token is loaded once at process start; SplashActivity.start reads it again.
        Constants.TOKEN = ThemeManager.getInstance().getToken();
        appContext = getApplicationContext();
        //极光初始化
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        //友盟初始化
        String channel = AppUtils.getChannel( this );
        // The channel read from the app is passed along so analytics can split its statistics by
        // install source.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.setCatchUncaughtExceptions( true ); //设置错误统计
        MobclickAgent.openActivityDurationTrack( false );


        initX5WebView();
    }


	public static Context getContext()
	{
		return appContext;
	}

	/**
	 * 初始化X5内核
	 */
	private void initX5WebView()
	{
		//非wifi情况下，主动下载x5内核
		QbSdk.setDownloadWithoutWifi(true);

		// Both callbacks are empty, so the result of X5 initialisation is not acted on.
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback()
		{
			@Override
			public void onViewInitFinished( boolean b )
			{
			}

			@Override
			public void onCoreInitFinished()
			{

			}
		};

		// x5内核初始化接口
		QbSdk.initX5Environment( getApplicationContext(), cb );
	}

}
