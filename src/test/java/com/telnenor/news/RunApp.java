/*
 * Runs AppHost through JUnitCore and prints each failure's header and stack trace to stderr. It
 * then exits with 0 on success or 1 on failure.
 */
package com.telnenor.news;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: a plain main() that runs the app under Robolectric, its host here (needs the test class path). */
public class RunApp
{
    public static void main( String[] args )
    {
        // Defaults Robolectric to not using preinstrumented jars, but keeps any value already
        // given with -D.
        if( System.getProperty( "robolectric.usePreinstrumentedJars" ) == null )
        {
            System.setProperty( "robolectric.usePreinstrumentedJars", "false" );
        }
        // Returns only after the whole run; failures come back in the Result instead of being
        // thrown.
        Result result = new JUnitCore().run( AppHost.class );
        for( Failure f : result.getFailures() )
        {
            System.err.println( f.getTestHeader() );
            System.err.println( f.getTrace() );
        }
        System.out.println( "RunApp: " + ( result.wasSuccessful() ? "ran" : "failed" ) + ", screenshots in target/screenshots" );
        // Robolectric's main thread and the app's executors are not daemons: exit as surefire does.
        System.exit( result.wasSuccessful() ? 0 : 1 );
    }
}
