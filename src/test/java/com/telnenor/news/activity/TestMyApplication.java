/*
 * Prepares the app's application object for each host-side test. Before the app's own start-up
 * runs, it clears the static instance and SharedPreferences fields of the listed singleton classes
 * so each test builds them again, turns the ButterKnife click debouncer back on, and puts SoLoader
 * into test mode. On teardown it keeps draining the main looper until the looper has stayed idle
 * for 50 ms, or a second has passed. Answers that arrive late are then handled inside the test
 * that caused them, and only after that does the app's own teardown run.
 */
package com.telnenor.news.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric uses "Test" + the manifest's application class when it is on the test class path, so the
 * app's own MyApplication runs unchanged; only what the host lacks is set here.
 */
public class TestMyApplication extends MyApplication
{
    /** The app's process-wide singletons: the host runs every test in one process, a phone starts anew. */
    private static final String[] SINGLETONS = { "utils.ThemeManager", "utils.UserManager", "utils.ReadRecordStore",
            "utils.CacheStore", "utils.MessageCounterStore", "utils.PreferenceUtils",
            "module.newscontent.PraiseManager", "module.newscontent.ArticleCache", "module.newscontent.FavorCache",
            "network.retrofit.cookie.AccessTokenCookieJar" };

    @Override
    public void onCreate()
    {
        try
        {
            // Each name gets the app package as a prefix. A name that matches no class makes
            // Class.forName throw, and that ends as an IllegalStateException that fails the
            // application's start-up.
            for( String name : SINGLETONS )
            {
                Class<?> c = Class.forName( "com.telnenor.news." + name );
                for( Field f : c.getDeclaredFields() )
                {
                    int m = f.getModifiers();
                    // Only static, non-final fields typed as the class itself (its kept instance)
                    // or as SharedPreferences are cleared; constants and other statics keep their
                    // values. The null target in set works because the field is static.
                    if( Modifier.isStatic( m ) && !Modifier.isFinal( m )
                            && ( f.getType() == c || f.getType() == SharedPreferences.class ) )
                    {
                        f.setAccessible( true );
                        f.set( null, null );
                    }
                }
            }
            // ButterKnife's click debouncer is one switch per process, turned back on by the main looper.
            Field enabled = Class.forName( "butterknife.internal.DebouncingOnClickListener" ).getDeclaredField( "enabled" );
            enabled.setAccessible( true );
            enabled.setBoolean( null, true );
        }
        catch( ReflectiveOperationException e )
        {
            // Wrapping in an unchecked exception keeps onCreate's signature, while any reflection
            // failure still stops the test run.
            throw new IllegalStateException( e );
        }
        // SoLoader.init (called by Fresco.initialize) needs a native library dir, which the host has not.
        SoLoader.setInTestMode();
        // The app's own start-up runs last, so it sees cleared singletons and a SoLoader already
        // in test mode.
        super.onCreate();
    }

    /**
     * Answers still on their way when a test ends would land in the next test's set-up, where the host idles the
     * main looper before any application exists: they land here instead, once the looper stays quiet for 50 ms.
     */
    @Override
    public void onTerminate()
    {
        ShadowLooper main = shadowOf( Looper.getMainLooper() );
        long quietSince = System.currentTimeMillis();
        // A hard cap of 1000 ms, so a looper that never stays quiet cannot hang teardown.
        long end = quietSince + 1000;
        // Example: if a message is handled at 30 ms, quietSince moves there, and the loop exits at
        // about 80 ms unless another message comes.
        while( System.currentTimeMillis() - quietSince < 50 && System.currentTimeMillis() < end )
        {
            if( !main.isIdle() )
            {
                main.idle();
                quietSince = System.currentTimeMillis();
            }
            try
            {
                Thread.sleep( 5 );
            }
            catch( InterruptedException e )
            {
                // Restoring the interrupt flag keeps the interruption visible to the caller; the
                // loop stops waiting and teardown goes on.
                Thread.currentThread().interrupt();
                break;
            }
        }
        super.onTerminate();
    }
}
