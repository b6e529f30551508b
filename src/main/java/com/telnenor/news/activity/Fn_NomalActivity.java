/*
 * Hosts one fragment screen, chosen by an integer type code carried in the launching Intent, and
 * wires each fragment to its presenter before the base class shows it. A SwipeBackHelper adds
 * swipe-from-the-left-edge to close; it is created in onCreate and must also get the onPostCreate
 * call. Activity results and permission results go to the base class first and then to its
 * currentFragment. Granted permissions are saved under "permission". On re-creation, if
 * AppUtils.hasDeniedPermission reports a difference from the saved list, the task is cleared and
 * restarted at SplashActivity.
 */
package com.telnenor.news.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ViewDragHelper;
import android.view.Window;

import com.telnenor.news.base.NomalFragmentActivity;
import com.telnenor.news.module.about.Fk_about;
import com.telnenor.news.module.collect.CollecFm;
import com.telnenor.news.module.collect.CollecPresenter;
import com.telnenor.news.module.feedback.FeedBackFragment;
import com.telnenor.news.module.feedback.FeedBackPresenterImpl;
import com.telnenor.news.module.h5.H5NomalFm;
import com.telnenor.news.module.history.HistoryFm;
import com.telnenor.news.module.history.HistoryPresenter;
import com.telnenor.news.module.login.Fn_LoginFm;
import com.telnenor.news.module.login.LoginModel;
import com.telnenor.news.module.login.LoginPresenter;
import com.telnenor.news.module.message.FeedbackFm;
import com.telnenor.news.module.message.MessageCenterFm;
import com.telnenor.news.module.message.MessageListPresenter;
import com.telnenor.news.module.message.MessageStatsPresenter;
import com.telnenor.news.module.message.SystemMessageListFm;
import com.telnenor.news.module.newscontent.NewsContentFm;
import com.telnenor.news.module.newscontent.NewsContentPresenter;
import com.telnenor.news.module.personal.ModifyNicknameFragment;
import com.telnenor.news.module.personal.PersonalCenterFragment;
import com.telnenor.news.module.personal.PersonalCenterPresenter;
import com.telnenor.news.module.search.SearchFragmnet;
import com.telnenor.news.module.search.SearchPresenter;
import com.telnenor.news.module.setting.Fk_Setting;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.log.LogUtils;
import com.telnenor.news.view.swipe.SwipeBackActivity;
import com.telnenor.news.view.swipe.SwipeBackHelper;
import com.telnenor.news.view.swipe.SwipeBackLayout;
import com.telnenor.news.view.swipe.SwipeBackUtils;
import com.umeng.analytics.MobclickAgent;

public class Fn_NomalActivity extends NomalFragmentActivity implements SwipeBackActivity
{
    /**
     * Created in onCreate. Every swipe method below reads through it, so calling them before
     * onCreate would hit null.
     */
    private SwipeBackHelper swipeBackHelper;
    /**
     * Layout cached from the helper in onCreate. Only addSwipeListener uses this field; the other
     * methods fetch the layout again through getSwipeBackLayout.
     */
    private SwipeBackLayout swipeBackLayout;

    @RequiresApi( api = Build.VERSION_CODES.JELLY_BEAN_MR2 )
    @Override
	protected void onCreate( Bundle savedInstanceState )
	{
        // Android requires window features to be requested before any content is added, so this
        // call comes ahead of super.onCreate.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        // Only a re-created activity has a saved bundle. restorePermissions may start the splash
        // screen and finish this activity, yet the rest of onCreate still runs.
        if( savedInstanceState != null )
        {
            restorePermissions( savedInstanceState );
        }

        // The helper has to exist before getSwipeBackLayout, which reads from it. Only a drag that
        // starts at the left edge is tracked for swipe-back.
        swipeBackHelper = new SwipeBackHelper( this );
        swipeBackHelper.onActivityCreate();
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled( ViewDragHelper.EDGE_LEFT );

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy( builder.build() );
        builder.detectFileUriExposure();

    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate( savedInstanceState );
        // The helper's post-create step relies on onActivityCreate having already run in onCreate.
        swipeBackHelper.onPostCreate();
    }

	/**
	 * Reads the type code from the Intent and returns a new fragment for it. For example, type 8
	 * builds the search fragment with the Intent's keyword as its pending keyword. Several cases
	 * call new on a presenter and drop the result, so any link between fragment and presenter must
	 * be set up inside that constructor.
	 */
	@Override
	public Fragment createFragment()
	{
		Fragment fragment = null;
		switch( IntentUtils.getFragmentType( getIntent() ) )
		{
			// Types 0 and 13 both build the login fragment and differ only in the type string:
			// "login" here, "bind" below.
			case 0:
                fragment = new Fn_LoginFm();// 登录
                ( ( Fn_LoginFm ) fragment ).setHideBottomLayout( IntentUtils.getHideBottomLayout( getIntent() ) );
                ( ( Fn_LoginFm ) fragment ).setType( "login" );
                new LoginPresenter( ( Fn_LoginFm ) fragment, new LoginModel( this ) );
				break;
			case 1:
                // The news id, the presenter and the URL are applied in this order, so the
                // presenter is created before setUrl runs.
                fragment = new NewsContentFm();// 新闻详情
                ( ( NewsContentFm ) fragment ).setNewsId( IntentUtils.getNewsId( getIntent() ) );
                new NewsContentPresenter( ( NewsContentFm ) fragment );
                ( ( NewsContentFm ) fragment ).setUrl( IntentUtils.getUrl( getIntent() ) );
				break;
			case 2:
                fragment = new Fk_Setting();// 设置
                ( ( Fk_Setting ) fragment ).setPresenter(
                        new com.telnenor.news.module.setting.SettingPresenter( ( Fk_Setting ) fragment, this ) );
				break;
			case 3:
                fragment = new MessageCenterFm();// 消息中心
                new MessageStatsPresenter( ( MessageCenterFm ) fragment, this );
				break;
            case 4:
                fragment = new CollecFm();// 收藏
                ( ( CollecFm ) fragment ).attachPresenter( new CollecPresenter( ( CollecFm ) fragment, this ) );
                break;
            case 5:
                fragment = new HistoryFm();// 历史记录
                ( ( HistoryFm ) fragment ).setPresenter( new HistoryPresenter( ( HistoryFm ) fragment, this ) );
				break;
			case 6:
                fragment = new SystemMessageListFm();// 推送消息
                new MessageListPresenter( ( SystemMessageListFm ) fragment, this );
				break;
            case 7:
                // Types 7, 11 and 12 create their fragment here with no presenter.
                fragment = new FeedbackFm();// 意见反馈消息
                break;
            case 8:
                fragment = new SearchFragmnet();// 搜索
				( ( SearchFragmnet )fragment ).setPendingKeyword( IntentUtils.getKeyword( getIntent() ) );
                new SearchPresenter( ( SearchFragmnet ) fragment );
                break;
            case 9:
                fragment = new PersonalCenterFragment();// 个人中心
                new PersonalCenterPresenter( ( PersonalCenterFragment ) fragment );
                break;
            case 10:
                fragment = new FeedBackFragment();// 意愿和建议
                new FeedBackPresenterImpl( ( FeedBackFragment ) fragment  );
                break;
            case 11:
                fragment = new Fk_about();// 关于
                break;
            case 12:
                fragment = new ModifyNicknameFragment();// 修改昵称
                break;
            case 13:
                fragment = new Fn_LoginFm();// 绑定手机号
                ( ( Fn_LoginFm ) fragment ).setHideBottomLayout( IntentUtils.getHideBottomLayout( getIntent() ) );
                ( ( Fn_LoginFm ) fragment ).setType( "bind" );
                new LoginPresenter( ( Fn_LoginFm ) fragment, new LoginModel( this ) );
                break;
            case 14:
                // The URL, the day mode and the title of this web page all come from the launching
                // Intent.
                fragment = new H5NomalFm();// 后台H5网页页面
                ((H5NomalFm) fragment ).setUrl( IntentUtils.getUrl( getIntent() ) );
                ((H5NomalFm) fragment).setDayMode( IntentUtils.getDayMode( getIntent() ) );
                ((H5NomalFm) fragment).setTitle( IntentUtils.getTitle( getIntent() ) );
                break;
			default:
				// Any type code not listed makes createFragment return null.
				fragment = null;
				break;
		}

		return fragment;
	}

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to time the session. MyApplication turns
        // off automatic activity tracking, so each activity reports these calls itself.
        MobclickAgent.onResume( this );       //统计时长
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Results are forwarded only when the base class has a current fragment; otherwise only
        // super sees them.
        if( currentFragment != null )
        {
            currentFragment.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
	protected void onSaveInstanceState( Bundle outState )
	{
        // Stores the currently granted permissions before super saves the rest, so
        // restorePermissions can compare against them on re-creation.
        outState.putStringArrayList( "permission", AppUtils.getGrantedPermissions( this ) );
		super.onSaveInstanceState( outState );
	}

    /**
     * Compares the permissions granted now with the list saved in the bundle. When
     * hasDeniedPermission returns true, it logs the change, starts SplashActivity and finishes
     * this activity. The null check repeats the one in onCreate.
     */
    protected void restorePermissions( Bundle savedInstanceState )
    {
        if( savedInstanceState != null )
        {
            boolean check = AppUtils.hasDeniedPermission( AppUtils.getGrantedPermissions( this ),
                    savedInstanceState.getStringArrayList( "permission" ) );
            if( check )
            {
                LogUtils.e( "某些权限被拒绝" );
                Intent intent = new Intent( this, SplashActivity.class );
                // NEW_TASK together with CLEAR_TASK throws away the whole existing task, so the
                // app starts again from the splash with no old screens beneath it.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity( intent );
                finish();
            }
        }
    }

    /**
     * 获取SwipeBackLayout
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout()
    {
        return swipeBackHelper.getSwipeBackLayout();
    }
    /**
     * 设置是否可以滑动
     */
    @Override
    public void setGestureEnabled( boolean enable )
    {
        getSwipeBackLayout().setEnableGesture( enable );
    }
    /**
     * 内容滑出屏幕后关闭Activity
     */
    @Override
    public void scrollToFinishActivity()
    {
        // The window is converted before the layout starts its scroll-to-finish, so the order of
        // these two calls matters.
        SwipeBackUtils.convertToTranslucent( this );
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void addSwipeListener( SwipeBackLayout.SwipeListener listener )
    {
        // Uses the layout cached in onCreate, so it must not be called before onCreate.
        swipeBackLayout.addSwipeListener( listener );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // As with activity results, the current fragment gets permission results after super has
        // handled them.
        if( currentFragment != null )
        {
            currentFragment.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState, PersistableBundle outPersistentState )
    {
        // The platform calls this overload only for activities that persist across reboots. It
        // writes the same "permission" entry, after super rather than before.
        super.onSaveInstanceState( outState, outPersistentState );
        outState.putStringArrayList( "permission", AppUtils.getGrantedPermissions( this ) );
    }

}
