/*
 * Robolectric tests of start-up and the main screen. launch() builds the splash from a launcher
 * intent and answers its permission request with a chosen result. The tests cover the first-launch
 * guide and the direct start on later launches, the denial dialog, back handling with the drawer,
 * and the one-time guide overlays. They also cover the drawer rows and search button, and the edge
 * swipe that closes a secondary screen. All tests share the JVM's server from RoboUtil, and steps
 * within a test depend on app state saved by earlier steps.
 */
package com.telnenor.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telnenor.news.R;
import com.telnenor.news.RoboUtil;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The app starts as a phone starts it. */
@RunWith( RobolectricTestRunner.class )
public class StartTest
{
    @Before
    public void setUp() throws Exception
    {
        // Every test runs against the same server, which is started once per JVM.
        RoboUtil.server();
    }

    private SplashActivity launch( int grant )
    {
        Intent intent = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER )
                .setClass( RuntimeEnvironment.getApplication(), SplashActivity.class );
        SplashActivity splash = Robolectric.buildActivity( SplashActivity.class, intent ).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf( splash ).getLastRequestedPermission();
        if( request == null ) // granted on an earlier launch
        {
            return splash;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill( results, grant );
        // Only a grant is recorded on the application, so after a denial the app's own permission
        // checks fail as well.
        if( grant == PackageManager.PERMISSION_GRANTED )
        {
            shadowOf( splash.getApplication() ).grantPermissions( request.requestedPermissions );
        }
        // Draining this recorded start means later getNextStartedActivity calls see only the
        // starts the app makes itself.
        shadowOf( splash ).getNextStartedActivity(); // the system's permission screen
        splash.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, results );
        return splash;
    }

    @Test
    public void splashShowsTheGuideOnFirstLaunchAndGoesStraightToTheMainScreenLater()
    {
        SplashActivity first = launch( PackageManager.PERMISSION_GRANTED );
        // Advances the main looper by 1 s before checking what the splash chose to show.
        RoboUtil.idleFor( 1000 );
        assertEquals( View.VISIBLE, first.findViewById( R.id.ll_guide ).getVisibility() );
        // On first launch the splash shows the guide and starts nothing yet.
        assertNull( shadowOf( first ).getNextStartedActivity() );
        ViewPager pages = first.findViewById( R.id.vp_guide ); // a tap on its last page leads on
        // Index 2 is taken as the last page; the loop below then clicks every child the pager
        // holds.
        pages.setCurrentItem( 2, false );
        RoboUtil.idleFor( 100 );
        for( int i = 0; i < pages.getChildCount(); i++ )
        {
            pages.getChildAt( i ).performClick();
        }
        assertEquals( ForkActivity.class.getName(),
                shadowOf( first ).getNextStartedActivity().getComponent().getClassName() );
        assertTrue( first.isFinishing() );

        // This second launch sees the state saved by the first, so the guide is skipped and the
        // main screen starts.
        SplashActivity later = launch( PackageManager.PERMISSION_GRANTED );
        RoboUtil.idleFor( 1000 );
        assertEquals( ForkActivity.class.getName(),
                shadowOf( later ).getNextStartedActivity().getComponent().getClassName() );
        assertTrue( later.isFinishing() );
    }

    @Test
    public void aDeniedPermissionShowsTheRationaleAndItsCancelFinishes()
    {
        SplashActivity splash = launch( PackageManager.PERMISSION_DENIED );
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue( dialog.isShowing() );
        assertEquals( splash.getString( R.string.need_permission_splash ),
                ( (TextView) dialog.findViewById( android.R.id.message ) ).getText().toString() );
        ( (AlertDialog) dialog ).getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        // Lets the dialog's click handling run before the check.
        RoboUtil.idleFor( 10 );
        assertTrue( splash.isFinishing() );
    }

    @Test
    public void backClosesAnOpenDrawerAndTwoPressesWithinTwoSecondsExit() throws InterruptedException
    {
        ForkActivity main = Robolectric.buildActivity( ForkActivity.class ).setup().get();
        RoboUtil.makeWindowVisible( main );
        DrawerLayout drawer = main.findViewById( R.id.drawerlayout );
        main.findViewById( R.id.iv_home_left_menu ).performClick();
        // Draws frame by frame for 1 s so the drawer's slide settles, since it advances while
        // drawn.
        RoboUtil.render( main, 1000 );
        assertTrue( drawer.isDrawerOpen( Gravity.LEFT ) );
        KeyEvent back = new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK );

        // With the drawer open, the first back press only closes it and the activity keeps
        // running.
        main.onKeyDown( KeyEvent.KEYCODE_BACK, back );
        RoboUtil.render( main, 1000 );
        assertFalse( drawer.isDrawerOpen( Gravity.LEFT ) );
        assertFalse( main.isFinishing() );
        // With the drawer shut, back shows a toast and arms the exit.
        main.onKeyDown( KeyEvent.KEYCODE_BACK, back );
        assertEquals( "再按一次退出眺望", ShadowToast.getTextOfLatestToast() );
        Thread.sleep( 2100 ); // the two-second window runs on the wall clock
        // After more than two seconds the earlier press no longer counts, so this press only arms
        // the exit again and the next one finishes.
        main.onKeyDown( KeyEvent.KEYCODE_BACK, back );
        assertFalse( main.isFinishing() );
        main.onKeyDown( KeyEvent.KEYCODE_BACK, back );
        assertTrue( main.isFinishing() );
    }

    @Test
    public void theMainScreenShowsEachGuideOverlayUntilTappedAway()
    {
        ForkActivity main = Robolectric.buildActivity( ForkActivity.class ).setup().get();
        View guide = main.findViewById( R.id.guide );
        assertEquals( View.VISIBLE, guide.getVisibility() );
        guide.performClick();
        assertEquals( View.GONE, guide.getVisibility() );
        main.findViewById( R.id.rb_flash ).performClick(); // the flash overlay takes two taps
        assertEquals( View.VISIBLE, guide.getVisibility() );
        guide.performClick();
        assertEquals( View.VISIBLE, guide.getVisibility() );
        guide.performClick();
        assertEquals( View.GONE, guide.getVisibility() );
        // Runs pending main-looper work before the next instance is built.
        RoboUtil.idleFor( 10 );
        // A new instance reads the state saved when the overlays were dismissed, so the flash
        // overlay stays hidden.
        ForkActivity later = Robolectric.buildActivity( ForkActivity.class ).setup().get();
        later.findViewById( R.id.rb_flash ).performClick();
        assertEquals( View.GONE, later.findViewById( R.id.guide ).getVisibility() );
    }

    @Test
    public void theDrawerRowsAndTheSearchButtonOpenTheirScreens()
    {
        ForkActivity main = Robolectric.buildActivity( ForkActivity.class ).setup().get();
        int[] views = { R.id.ll_nick, R.id.ll_collection, R.id.ll_read, R.id.ll_message, R.id.ll_setting,
                R.id.iv_home_right_menu };
        // The expected fragment type for the view at the same index in views; both arrays must
        // keep the same length and order.
        int[] types = { 0, 4, 5, 3, 2, 8 };
        for( int i = 0; i < views.length; i++ )
        {
            main.findViewById( views[i] ).performClick();
            RoboUtil.idleFor( 10 );
            // Each click must start exactly one activity, since getNextStartedActivity returns the
            // oldest unread start.
            assertEquals( types[i], IntentUtils.getFragmentType( shadowOf( main ).getNextStartedActivity() ) );
        }
        main.findViewById( R.id.ll_night ).performClick();
        assertTrue( ThemeManager.getInstance().isNightMode() );
        assertEquals( "日间模式", ( (TextView) main.findViewById( R.id.tv_night ) ).getText().toString() );
    }

    @Test
    public void aSwipeFromTheLeftEdgeClosesASecondaryScreen()
    {
        Intent intent = new Intent( RuntimeEnvironment.getApplication(), Fn_NomalActivity.class );
        IntentUtils.putPageType( intent, 11 );
        Fn_NomalActivity screen = Robolectric.buildActivity( Fn_NomalActivity.class, intent ).setup().get();
        RoboUtil.makeWindowVisible( screen );
        View decor = screen.getWindow().getDecorView();
        // The decor's width after setup sets the length of the swipe below.
        int width = decor.getWidth();
        long down = SystemClock.uptimeMillis();
        // Down at x = 1 starts inside the left edge zone that ViewDragHelper tracks.
        decor.dispatchTouchEvent( MotionEvent.obtain( down, down, MotionEvent.ACTION_DOWN, 1, 200, 0 ) );
        for( int i = 1; i <= 10; i++ )
        {
            RoboUtil.idleFor( 16 );
            // Ten moves of 8% each, 16 ms apart, bring the finger to 80% of the width; with width
            // 1080 that is x = 865.
            decor.dispatchTouchEvent( MotionEvent.obtain( down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    1 + width * 0.08f * i, 200, 0 ) );
        }
        // Released at 80% of the width, past the 0.3 threshold, so the content slides out and the
        // activity finishes.
        decor.dispatchTouchEvent( MotionEvent.obtain( down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                1 + width * 0.8f, 200, 0 ) );
        // One second of looper time lets the settle run frame by frame to the full width.
        RoboUtil.idleFor( 1000 );
        assertTrue( screen.isFinishing() );
    }
}
