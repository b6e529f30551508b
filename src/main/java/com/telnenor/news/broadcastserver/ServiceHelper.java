/*
 * Wraps Context.startService and stopService behind a look at the running-service list. A start is
 * skipped when the service is already running, and a stop is skipped when it is not. className is
 * compared exactly with each running service's class name, so it must be the fully qualified name
 * of the class passed as service.
 */
package com.telnenor.news.broadcastserver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Starts and stops a service by class, unless it is already in that state.
 */
public class ServiceHelper {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service instead of a capped number of them.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startService(Context context, Class<?> service, String className) {
        if (!isServiceRunning(context, className)) {
            context.startService(new Intent(context, service));
        }
    }

    public static void stopService(Context context, Class<?> service, String className) {
        if (isServiceRunning(context, className)) {
            context.stopService(new Intent(context, service));
        }
    }
}
