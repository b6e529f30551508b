/*
 * Runs the launch screen. It shows a splash image and asks for storage and phone-state
 * permissions. After a one-second delay it either shows the first-launch guide or opens
 * ForkActivity. A denial brings up a rationale dialog: the positive button continues anyway, the
 * negative button finishes. When a token is saved it also starts loading the user's info, settings
 * and records, and it reads index.html from assets into Constants.CONTENT_HTML on an IO thread.
 */
package com.telnenor.news.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.R;
import com.telnenor.news.config.Constants;
import com.telnenor.news.module.guide.LunBoManager;
import com.telnenor.news.module.login.LoginModel;
import com.telnenor.news.permission.PermissionHelper;
import com.telnenor.news.utils.AssetUtils;
import com.telnenor.news.utils.PreferenceUtils;
import com.telnenor.news.utils.ThemeManager;
import com.telnenor.news.utils.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

//冷启动的时候，是Launcher的Activity调其他的Activity，导致当前的栈中除了Launcher的Activity之外，可能还含有其他的Activity
public class SplashActivity extends FragmentActivity
{
    /**
     * Both views are bound by ButterKnife.bind after setContentView.
     */
    @BindView( R.id.iv_splash )
    SimpleDraweeView iv_splash;
    @BindView( R.id.ll_guide )
    LinearLayout ll_guide;

    private Context mContext;
    /**
     * Created only when the first-launch guide is shown; onDestroy releases it if it was set.
     */
    private LunBoManager guideManager;
    /**
     * Main-thread handler for the delayed entry step. onDestroy clears its queue so the step
     * cannot run after the activity is gone.
     */
    private final Handler handler = new Handler();

    /**
     * The request codes PermissionHelper uses for the permission request and for the rationale
     * dialog.
     */
    private final int permissionRequestCode = 101;
    private final int permissionRationaleRequestCode = 102;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Both window changes come before setContentView, as requestWindowFeature requires.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        mContext = this;



        // initialSharedPreference
        PreferenceUtils.init( this );
        // When this activity is not the root of its task and was started by the launcher's MAIN
        // intent, an existing task is already running. Finishing here brings that task back
        // instead of showing a second splash.
        if( !isTaskRoot() )
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if( intent.hasCategory( Intent.CATEGORY_LAUNCHER ) && action
                    .equals( Intent.ACTION_MAIN ) )
            {
                finish();
                return;
            }
        }
        setContentView( R.layout.splash_layout );
        ButterKnife.bind( this );


        // The theme mode is set to "0" on every launch.
        ThemeManager.getInstance().setThemeMode( "0" );
        ImageLoader.getInstance().displayImage( iv_splash, R.mipmap.fk_iv_splash );

        // onGranted goes straight to start. onDenied shows a rationale dialog; its positive button
        // also calls start, so the app continues even without the permissions.
        PermissionHelper
                .requestPermissions( this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE },
                        permissionRequestCode, new PermissionHelper.PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        start();
                    }

                    @Override
                    public void onDenied()
                    {
                        PermissionHelper
                                .showPermissionDialog( SplashActivity.this, getString( R.string.need_permission_splash ),
                                        new PermissionHelper.PermissionRationaleCallback()
                                        {
                                            @Override
                                            public void onPositive()
                                            {
                                                start();
                                            }

                                            @Override
                                            public void onNegative()
                                            {
                                                finish();
                                            }
                                        }, permissionRationaleRequestCode );
                    }
                } );
    }

    private void start()
    {
        // The delayed entry is scheduled first, so the user loading below runs while the
        // one-second delay counts down.
        checkGuideThenEnter();
        Constants.TOKEN = ThemeManager.getInstance().getToken();
        if( !TextUtils.isEmpty( Constants.TOKEN ) )
        {
            LoginModel loginHelper = new LoginModel( this );
                loginHelper.loadUserInfo();
                loginHelper.loadUserSettings();
                loginHelper.loadUserRecords();
        }

        // Subscribed with no callbacks. The body runs on an IO thread, emits nothing, and reads
        // the asset only if CONTENT_HTML is still empty, so at most once per process.
        Observable.create( new Observable.OnSubscribe<String>()
        {
            @Override
            public void call( Subscriber<? super String> subscriber )
            {
                if( TextUtils.isEmpty( Constants.CONTENT_HTML ) )
                {
                    Constants.CONTENT_HTML = AssetUtils
                            .readAsset( getAssets(), "index.html" );
                }
            }
        } ).subscribeOn( Schedulers.io() ).subscribe();
    }

    private void checkGuideThenEnter()
    {
        // After 1000 ms, a first launch adds the guide view, shows it, and clears the first-launch
        // flag so the guide appears only once. Any later launch goes straight to ForkActivity.
        handler.postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                if( ThemeManager.getInstance().isFirstLaunch() )
                {
                    guideManager = new LunBoManager( mContext );
                    ll_guide.addView( guideManager.createView() );
                    ll_guide.setVisibility( View.VISIBLE );
                    ThemeManager.getInstance().setFirstLaunch( false );
                }else
                {
                    enterMainActivity();
                }
            }
        }, 1000 );
    }

    public void enterMainActivity()
    {
            startActivity( new Intent( SplashActivity.this,
                    ForkActivity.class ) );
            // The splash finishes so that back from the main screen does not return to it; the
            // fade pair replaces the default transition.
            finish();
        overridePendingTransition( R.anim.fade_in_fast, R.anim.fade_out_fast );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
            // Passes the raw results on to PermissionHelper, which holds the callbacks given in
            // onCreate.
            PermissionHelper.handleRequestPermissionsResult( requestCode, permissions, grantResults );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Passes the request code on to PermissionHelper, since the rationale dialog was opened
        // with permissionRationaleRequestCode.
        PermissionHelper.handleActivityResult( requestCode, this );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacksAndMessages( null );
        if ( guideManager != null )
        {
            guideManager.destory();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to time the session.
        MobclickAgent.onResume( this );
    }

}
