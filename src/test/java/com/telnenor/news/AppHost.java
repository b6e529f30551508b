/*
 * Drives the app's start path under Robolectric as one JUnit run. It launches the splash, answers
 * the permission request and waits and renders until the images show. It then jumps the guide to
 * its last page, clicks it, and builds the main activity from the intent that click recorded. It
 * opens the drawer and takes screenshots through RoboUtil along the way. Time comes from idling
 * the main looper, and two system properties lengthen the main-screen wait or add an idle run
 * before teardown.
 */
package com.telnenor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnenor.news.activity.ForkActivity;
import com.telnenor.news.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test (surefire skips the name): RunApp runs it. It starts the app as a phone would - the launcher
 * activity, the permissions granted, the splash, the first-launch guide, the main screen - and saves a
 * screenshot of each screen it reaches.
 */
@RunWith( RobolectricTestRunner.class )
public class AppHost
{
    @Test
    public void run() throws Exception
    {
        // Starts the server and sets the proxy before any activity makes requests.
        RoboUtil.server();
        Intent launch = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER )
                .setClass( RuntimeEnvironment.getApplication(), SplashActivity.class );
        SplashActivity splash = Robolectric.buildActivity( SplashActivity.class, launch ).setup().get();
        RoboUtil.makeWindowVisible( splash );
        grantRequestedPermissions( splash );
        // A condition that is never true turns idleUntil into a plain 200 ms real-time wait that
        // keeps the main looper running.
        RoboUtil.idleUntil( () -> false, 200 ); // the splash image decodes off the main thread
        RoboUtil.render( splash, 400 ); // and fades in while drawn
        RoboUtil.screenshot( splash, "1-splash" );
        RoboUtil.idleFor( 1000 );
        ViewPager pager = splash.findViewById( R.id.vp_guide );
        // Waits up to 5 s of real time until the first guide page holds an image, so the
        // screenshot is not blank.
        RoboUtil.idleUntil( () -> pager.getChildCount() > 0
                && ( (SimpleDraweeView) pager.getChildAt( 0 ) ).getHierarchy().hasImage(), 5000 ); // the guide page's image
        RoboUtil.render( splash, 400 );
        System.out.println( "screenshot -> " + RoboUtil.screenshot( splash, "2-guide" ) );

        // The guide leads on from a tap on its last page.
        pager.setCurrentItem( pager.getAdapter().getCount() - 1, false );
        RoboUtil.idleFor( 100 );
        for( int i = 0; i < pager.getChildCount(); i++ )
        {
            View page = pager.getChildAt( i );
            // Pages carry their position as a tag, and only the page tagged with the last index is
            // clicked; comparing boxed values means an untagged page (null) doesn't match.
            if( Integer.valueOf( pager.getAdapter().getCount() - 1 ).equals( page.getTag( R.id.lunbo_postion ) ) )
            {
                page.performClick();
            }
        }
        // The click only records the next activity's start, so the main screen is built here from
        // that intent.
        Intent next = shadowOf( splash ).getNextStartedActivity();
        ActivityController<ForkActivity> main = Robolectric.buildActivity( ForkActivity.class, next ).setup();
        ForkActivity fork = main.get();
        RoboUtil.makeWindowVisible( fork );
        // Defaults to 3000 ms and can be changed with -Dapphost.loadMillis; this is the time the
        // main screen gets to load its content.
        RoboUtil.idleUntil( () -> false, Long.getLong( "apphost.loadMillis", 3000L ) );
        System.out.println( "screenshot -> " + RoboUtil.screenshot( fork, "3-main" ) );
        DrawerLayout drawer = fork.findViewById( R.id.drawerlayout );
        drawer.openDrawer( Gravity.LEFT );
        RoboUtil.idleFor( 1000 );
        System.out.println( "screenshot -> " + RoboUtil.screenshot( fork, "4-drawer" ) );
        // With apphost.runMillis above 0, the app keeps running for that long before it is torn
        // down.
        long runMs = Long.getLong( "apphost.runMillis", 0L );
        if( runMs > 0 )
        {
            RoboUtil.idleUntil( () -> false, runMs );
        }
        main.pause().stop().destroy();
    }

    /** Answers the activity's permission request with a grant, as a user tapping "allow" would. */
    static void grantRequestedPermissions( Activity activity )
    {
        ShadowActivity.PermissionsRequest request = shadowOf( activity ).getLastRequestedPermission();
        // Nothing was requested, so there is nothing to answer.
        if( request == null )
        {
            return;
        }
        // The grant is recorded on the application before the callback, so permission checks made
        // from the callback already see it.
        shadowOf( activity.getApplication() ).grantPermissions( request.requestedPermissions );
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill( results, PackageManager.PERMISSION_GRANTED );
        activity.onRequestPermissionsResult( request.requestCode, request.requestedPermissions, results );
        RoboUtil.idleFor( 10 );
    }
}
