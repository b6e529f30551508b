package com.telnenor.news.activity;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses "Test" + the manifest's application class when it is on the test class path, so the
 * app's own MyApplication runs unchanged; only what the host lacks is set here.
 */
public class TestMyApplication extends MyApplication
{
    @Override
    public void onCreate()
    {
        // SoLoader.init (called by Fresco.initialize) needs a native library dir, which the host has not.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
