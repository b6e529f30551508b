/*
 * Runs the main screen: a drawer layout with a center fragment, a left drawer fragment, and an
 * overlay image used for guides. onCreate checks for an app update once, adds both fragments,
 * shows the first guide if ThemeManager asks for it, registers a push alias if none is set, and
 * starts MessageService, which onDestroy stops. EventBus messages, keyed by string, refresh the
 * theme, badges, articles and lists in the two fragments. Back closes an open drawer first;
 * otherwise it takes two presses within 2 seconds to exit. The alias is set through a Handler so
 * that timeouts can be retried later.
 */
package com.telnenor.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telnenor.news.R;
import com.telnenor.news.base.ForkBaseActivity;
import com.telnenor.news.broadcastserver.ServiceHelper;
import com.telnenor.news.event.EventMessage;
import com.telnenor.news.fragment.CenterFragment;
import com.telnenor.news.fragment.LeftFm;
import com.telnenor.news.module.download.AppUpdateManager;
import com.telnenor.news.service.MessageService;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.AppVersionPrefs;
import com.telnenor.news.utils.StatusBarHelper;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.UserManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.telnenor.news.utils.log.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForkActivity extends ForkBaseActivity
{
    /**
     * Bound by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView( R.id.drawerlayout )
    public DrawerLayout mDrawerLayout;
    @BindView( R.id.guide )
    public SimpleDraweeView guide;
	/**
	 * Set by createCenterFragment in onCreate. Sticky events can arrive during register, before
	 * this is set, so the event handler checks it for null.
	 */
	CenterFragment centerFragment;
	public LeftFm leftFragment;
	private static final String TAG = "ForkActivity";
    /**
     * Time of the last back press that did not exit. It starts at 0, so the first press always
     * falls outside the 2-second window.
     */
    private long lastBackPressTime = 0;
	public static final String CENTER_TAG = "center";
	private AppVersionPrefs appVersionPrefs;
    /**
     * Guards the one-time update check. A new instance starts at false, and restorePermissions
     * copies back the saved value.
     */
    private boolean hasChecked = false;
    /**
     * Counts taps in showFlashGuide: at 0 a tap shows the next image, at any other value a tap
     * hides the overlay.
     */
    private int guideStep = 0;

	// for push
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_RETRY_ALIAS = 1002;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		mContext = this;
		appVersionPrefs = new AppVersionPrefs( "AppVerson" );
		StatusBarHelper.setStatusBar( this );
        setContentView( R.layout.base_main );
        ButterKnife.bind( this );
		// Registering delivers any pending sticky EventMessage right away, while both fragment
		// fields are still null.
		EventBus.getDefault().register( this );
        if( savedInstanceState != null )
        {
            restorePermissions( savedInstanceState );
        }
		// restorePermissions runs first, so a re-created activity whose saved flag is true skips
		// the update check.
		if( !hasChecked )
        {
            hasChecked = true;
            AppUpdateManager.getInstance( this ).checkUpdate();
        }
		// Static reference to this activity. It is cleared on the double-back exit.
		MyApplication.currentActivity = this;
		//1、创建fragment
		createCenterFragment();
		createLeftFragment();
		//2、事务提交fragment
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace( R.id.base_centerfm, centerFragment, CENTER_TAG );
		t.replace( R.id.base_leftfm, leftFragment );
		t.commitAllowingStateLoss();//提交异常，或者不能提交
		// 首次启动显示引导层
		if( ThemeManager.getInstance().isShowFirstGuide() )
		{
			showFirstGuide();
		}
		// The alias is requested on each launch until the success callback stores the flag.
		if( !ThemeManager.getInstance().isAliasSet() )
        {
            // for push
            setPushAlias( com.telnenor.news.config.Constants.getPsuedoID() );
        }

        ServiceHelper.startService( this, MessageService.class,
                "com.telnenor.news.service.MessageService" );
        // Closing the drawer posts CLOSE_POP, which onMessageEvent turns into a refresh of the
        // center list.
        mDrawerLayout.setDrawerListener( new ActionBarDrawerToggle( this,
                mDrawerLayout, null, R.string.app_name, R.string.app_name )
        {
            @Override
            public void onDrawerClosed( View drawerView )
            {
                super.onDrawerClosed( drawerView );
                EventBus.getDefault().post( new EventMessage( "CLOSE_POP" ) );
            }
        } );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        // Saves the update-check flag and the granted permissions for restorePermissions to read
        // back.
        outState.putBoolean( "isCheck", hasChecked );
        outState.putStringArrayList( "permission", AppUtils.getGrantedPermissions( this ) );
        super.onSaveInstanceState( outState );
    }

    /**
     * Restores hasChecked, then restarts at SplashActivity in a fresh task whenever
     * AppUtils.hasDeniedPermission reports a change from the saved permission list.
     */
    protected void restorePermissions( Bundle savedInstanceState )
    {
        hasChecked = savedInstanceState.getBoolean( "isCheck" );
        if( savedInstanceState != null )
        {
            boolean check = AppUtils.hasDeniedPermission( AppUtils.getGrantedPermissions( this ),
                    savedInstanceState.getStringArrayList( "permission" ) );
            if( check )
            {
                LogUtils.e( "某些权限被拒绝" );
                Intent intent = new Intent( this, SplashActivity.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity( intent );
                finish();
            }
        }
    }

	@Override
	public void onCenterFragmentReady()
	{

	}

	@Override
	public void onLeftFragmentReady()
	{

	}

    /**
     * ************************************************
     * 引导页
     * ************************************************
     */
    public void showFirstGuide()
    {
        // A tap hides the overlay and clears the first-guide flag, so the guide does not show on
        // later launches.
        guide.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    guide.setVisibility( View.GONE );
                    ThemeManager.getInstance().setShowFirstGuide( false );
                }
            } );
        guide.setVisibility( View.VISIBLE );
        // Once the animated image has loaded, the listener calls the base onFinalImageSet and then
        // starts the animation.
        ImageLoader.getInstance().displayImage( guide, R.mipmap.guide_gif, new BaseControllerListener()
        {
            @Override
            public void onFinalImageSet( String id, @Nullable Object imageInfo, @Nullable Animatable anim )
            {
                startAnimation( id, ( ImageInfo ) imageInfo, anim );
            }

            public void startAnimation( String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable )
            {
                super.onFinalImageSet( id, imageInfo, animatable );
                animatable.start();
            }
        } );

    }

    /**
     * A two-step guide. The overlay opens on guide_flash2; the first tap loads guide_flash1 and
     * increments guideStep, and the next tap hides the overlay and clears the flash-guide flag.
     */
    public void showFlashGuide()
    {
        guide.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                if ( guideStep == 0 )
                {
                    ImageLoader.getInstance().displayImage( guide, R.mipmap.guide_flash1 );
                    guideStep ++;
                }else
                {
                    guide.setVisibility( View.GONE );
                    ThemeManager.getInstance().setShowFlashGuide( false );
                }
            }
        } );
        guide.setVisibility( View.VISIBLE );
        ImageLoader.getInstance().displayImage( guide, R.mipmap.guide_flash2 );
    }

	@Override
	public Fragment createLeftFragment()
	{
		// The new fragment is kept in the field so the event handler can reach it later.
		leftFragment = new LeftFm();
		return leftFragment;
	}

    @Override
	public Fragment createCenterFragment()
	{
		centerFragment = new CenterFragment();
		return centerFragment;
	}


	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Only a first, non-repeated back press is handled here, and it is always consumed; any
		// other key goes to super.
		boolean flag = true;
		//返回键：侧滑菜单打开时先关闭菜单，否则两次返回退出
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			if( mDrawerLayout.isDrawerOpen( Gravity.LEFT ) )
			{
				mDrawerLayout.closeDrawer( Gravity.LEFT );
			}else
			{
				// Example: presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms do not,
				// and the second press restarts the window and shows the toast again.
				if( System.currentTimeMillis() - lastBackPressTime < 2000 )// 两次按back键在2秒以内才会退出
				{
					// Before finishing, it clears the static activity reference and calls
					// UserManager.clearAll.
					MyApplication.currentActivity = null;
					UserManager.getInstance().clearAll();
					ForkActivity.this.finish();
				}else
				{
					lastBackPressTime = System.currentTimeMillis();
					ToastUtils.showToast( "再按一次退出眺望" );
				}
			}
		}else
		{
			flag = super.onKeyDown( keyCode, event );
		}
		return flag;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume( this );       //统计时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Undoes the EventBus registration and the service start from onCreate.
		// MobclickAgent.onKillProcess is the analytics SDK's call for a process that is about to
		// end.
		EventBus.getDefault().unregister( this );
		ServiceHelper.stopService( this, MessageService.class, "com.telnenor.news.service.MessageService" );
		MobclickAgent.onKillProcess( this );
	}

	/**
	 * Runs on the main thread. Because the subscription is sticky, the last posted EventMessage is
	 * also delivered at registration. Strings not listed are ignored.
	 */
	@Subscribe( threadMode = ThreadMode.MAIN, sticky = true )
	public void onMessageEvent( EventMessage msg )
	{
		switch( msg.msg )
		{
			case "EVENT_NIGHT":
				if( centerFragment != null )
				{
					centerFragment.refreshTheme();
					// Both fragments are created together in onCreate, so the center null check
					// also covers the left fragment.
					leftFragment.refreshTheme();
				}
				break;
			case "EVENT_MESSAGE":
				if( centerFragment != null )
				{
					centerFragment.updateRedDots();
				}
				if ( leftFragment != null )
                {
                    leftFragment.updateMessageBadge();
                }
				break;
			case "EVENT_NEWS":
				if( centerFragment != null )
				{
					// Hands msg.extra to the center fragment, which removes the matching article.
					centerFragment.removeArticle( msg.extra );
				}
				break;
            case "CLOSE_POP":
                if( centerFragment != null )
                {
                    centerFragment.refreshCurrentList();
                }
                break;
            default:
                break;
		}
	}

	/**
	 * Logs and stops on an empty id or on one AppUtils.isValidAlias rejects. Otherwise it queues
	 * the id on mHandler, which makes the actual JPushInterface.setAlias call.
	 */
	private void setPushAlias( String id )
	{
		// 调用 Handler 来异步设置别名
		if( TextUtils.isEmpty( id ) )
        {
            LogUtils.e( "别名为空" );
            return;
        }else
        {
            if( !AppUtils.isValidAlias( id ) )
            {
                LogUtils.e( "别名不合法" );
                return;
            }else
            {
                mHandler.sendMessage(
                        mHandler.obtainMessage( MSG_SET_ALIAS, id ) );
            }
        }

	}

    private void handleTags( Set<String> set )
    {

    }

	/**
	 * Code 0 marks the alias as set, so later starts skip it. Code 6002 queues a retry after 1000
	 * * 60 = 60000 ms with the alias from the callback. Any other code is only logged.
	 */
	private final TagAliasCallback aliasCallback = new TagAliasCallback()
	{
		@Override
		public void gotResult( int code, String alias, Set<String> tags )
		{
			switch( code )
			{
				case 0:
					LogUtils.i( TAG, "Set tag and alias success" );
					ThemeManager.getInstance().setAliasSet( true );
					break;
				case 6002:
					LogUtils.i( TAG,
							"Failed to set alias and tags due to timeout. Try again after 60s." );
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage( MSG_SET_ALIAS, alias ),
							1000 * 60 );
					break;
				default:
					LogUtils.e(
							TAG,
							"Failed with errorCode = " + code );
			}

		}
	};

    /**
     * Built during field initialisation on the main thread, so its messages run there. Only
     * MSG_SET_ALIAS is acted on; other codes are just logged.
     */
    @SuppressLint( "HandlerLeak" )
    private final Handler mHandler = new Handler()
        {
            @Override
            public void handleMessage( Message msg )
        {
            super.handleMessage( msg );
            switch( msg.what )
            {
                case MSG_SET_ALIAS:
                    LogUtils.d( TAG, "Set alias in handler." );
                    // The result arrives in aliasCallback, which either stores success or queues
                    // this same message again.
                    JPushInterface
                        .setAlias( getApplicationContext(), (String) msg.obj,
                            aliasCallback );
                    break;
                default:
                    LogUtils.i( TAG, "Unhandled msg - " + msg.what );
            }
        }
    };

}
