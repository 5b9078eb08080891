/*
 * Static reads of device state (brightness, screen timeout, GPS, Wi-Fi, charging) and one action
 * that kills other apps' background processes. Every method takes a Context and keeps no state.
 */
package com.ralnonor.purecleaner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

public class PowerSaveUtil {

    public static int getScreenBrightness(Context context) {
        // 255 is the value returned when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * In milliseconds.
     */
    public static int getScreenOffTime(Context context) {
        // 60000 ms, one minute, is returned when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    public static boolean checkGpsIsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean checkWifiIsEnable(Context context) {
        // Asks the application context for the Wi-Fi service instead of the caller's context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * The sticky battery broadcast says charging or full.
     */
    public static boolean isCharging(Context context) {
        // A null receiver only returns the current sticky intent and registers nothing, so nothing
        // needs unregistering.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // No sticky intent yet gives -1, which matches neither status and so reports not charging.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Kills the background processes of the other running apps, never this app's.
     */
    public static void CleanProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // Kills by package name: a package listed in several processes is asked again each
            // time it appears. This needs the kill-background-processes permission.
            for (String packageName : process.pkgList) {
                if (!packageName.equals(context.getPackageName())) {
                    activityManager.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}
