/*
 * Helpers shared by the Robolectric tests and AppHost. server starts one StubServer per JVM and
 * routes the app's HTTP through it by proxy properties, and serverDown switches that route. Time
 * moves by idling the paused main looper, either alone or between real sleeps while background
 * threads work. render and screenshot draw the decor view into bitmaps. login chains the
 * LoginModel's verify-code and login calls and then saves the result.
 */
package com.telnenor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.telnenor.news.bean.login.LoginBean;
import com.telnenor.news.bean.login.VerifyCodeBean;
import com.telnenor.news.module.login.LoginModel;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** What the tests and the launcher need of the host: the stand-in server, time, a visible window, screenshots. */
public final class RoboUtil
{
    /**
     * Shared by every test in the JVM and set only once, under the class lock in server().
     */
    private static StubServer server;

    private RoboUtil()
    {
    }

    /** Starts the stand-in server once; the app keeps its base URL and reaches it through the JVM proxy setting. */
    public static synchronized StubServer server() throws Exception
    {
        if( server == null )
        {
            server = StubServer.start();
            // These JVM-wide properties apply to http URLs; https uses the separate https.proxy
            // keys.
            System.setProperty( "http.proxyHost", "127.0.0.1" );
            System.setProperty( "http.proxyPort", String.valueOf( server.port() ) );
        }
        return server;
    }

    /** Points the JVM proxy at a closed port (down) or back at the stand-in server; the app's client is made anew. */
    public static void serverDown( boolean down ) throws Exception
    {
        System.setProperty( "http.proxyPort", down ? "1" : String.valueOf( server().port() ) );
        // Set through reflection on the static field with a null receiver; a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field client = com.telnenor.news.network.retrofit.RetrofitClient.class.getDeclaredField( "apiService" );
        client.setAccessible( true );
        client.set( null, null ); // no pooled connection to the server
    }

    /** Robolectric on SDK 35 leaves every window GONE, so Fresco never attaches: tell it the window shows. */
    public static void makeWindowVisible( Activity activity )
    {
        // After setup() the decor view's parent is its ViewRootImpl; before that there is no
        // parent and this call fails.
        ViewRootImpl root = (ViewRootImpl) activity.getWindow().getDecorView().getParent();
        root.dispatchAppVisibility( true );
        // A short idle lets the visibility change reach the views before the caller goes on.
        idleFor( 50 );
    }

    public static void idleFor( long ms )
    {
        // The paused looper runs only tasks that fall due within the given duration and moves the
        // clock by that amount; nothing queued runs until this is called.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( ms ) );
    }

    /** Draws the window frame by frame for MS, as the screen would: slides that settle while drawing move on. */
    public static void render( Activity activity, long ms )
    {
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, since Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas( Bitmap.createBitmap( decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888 ) );
        // One draw per 16 ms step, so 400 ms gives 25 draws.
        for( long t = 0; t < ms; t += 16 )
        {
            decor.draw( canvas );
            idleFor( 16 );
        }
    }

    /** Runs main-looper work until done (io threads post their results there) or the real-time timeout. */
    public static boolean idleUntil( BooleanSupplier done, long timeoutMs ) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        // Alternates looper idles with real sleeps, so other threads get time to work and the
        // results they post to the main looper get run.
        while( !done.getAsBoolean() && System.currentTimeMillis() < end )
        {
            idleFor( 10 );
            Thread.sleep( 10 );
        }
        // A final idle runs whatever is due now, even after a timeout; the return value tells
        // whether done held at the end.
        shadowOf( Looper.getMainLooper() ).idle();
        return done.getAsBoolean();
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot( Activity activity, String name ) throws Exception
    {
        View decor = activity.getWindow().getDecorView();
        // At least 1x1, so a view that has not been laid out still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap( Math.max( 1, decor.getWidth() ), Math.max( 1, decor.getHeight() ),
                Bitmap.Config.ARGB_8888 );
        decor.draw( new Canvas( bitmap ) );
        // The folder can be changed with -Dscreenshots.dir, and mkdirs creates it if it is
        // missing.
        File file = new File( System.getProperty( "screenshots.dir", "target/screenshots" ), name + ".png" );
        file.getParentFile().mkdirs();
        try( FileOutputStream out = new FileOutputStream( file ) )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        }
        return file;
    }

    /** Signs in on the stand-in server as PHONE through the app's own LoginModel, as the login screen does. */
    public static LoginBean login( String phone ) throws Exception
    {
        server();
        LoginModel model = new LoginModel( RuntimeEnvironment.getApplication() );
        AtomicReference<VerifyCodeBean> code = new AtomicReference<>();
        model.requestVerifyCode( phone, "login", callback( code ) );
        // Each step waits up to 10 s; an API error instead throws AssertionError from onError.
        idleUntil( () -> code.get() != null, 10000 );
        AtomicReference<LoginBean> login = new AtomicReference<>();
        model.login( phone, code.get().getVerifyCode(), callback( login ) );
        idleUntil( () -> login.get() != null, 10000 );
        model.saveLogin( login.get(), phone );
        return login.get();
    }

    private static <T> LoginModel.Callback<T> callback( AtomicReference<T> result )
    {
        return new LoginModel.Callback<T>()
        {
            @Override
            public void onResult( ApiResponse<T> response )
            {
                // Only the response data is kept; the waits in login end once it is non-null.
                result.set( response.getData() );
            }

            @Override
            public void onError( String msg )
            {
                // Turns an API error into a test failure, thrown on whatever thread delivers the
                // callback.
                throw new AssertionError( msg );
            }
        };
    }
}
