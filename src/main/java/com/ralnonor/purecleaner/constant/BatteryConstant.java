/*
 * Static state shared between the screens, with helpers for services, screen brightness and
 * battery capacity. The brightness helpers work as a pair: setCurrentBrightnessValue reads the
 * system value and changedBrightness writes it back.
 */
package com.ralnonor.purecleaner.constant;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.ralnonor.purecleaner.util.IStartThread;
import com.ralnonor.purecleaner.util.IStopThread;
import com.ralnonor.purecleaner.util.PowerSaveUtil;

/**
 * The battery state that MainActivity's battery receiver writes (level in %, temperature in tenths
 * of a degree Celsius, voltage in millivolts) and the screens read.
 */
public class BatteryConstant {

    public static int progress;
    public static int temperature;
    public static int voltage;
    /**
     * Starts at 0 until setCurrentBrightnessValue or a screen sets it, and changedBrightness
     * writes whatever it holds.
     */
    public static int currentBrightnessValue;
    public static IStopThread iStopThread;
    public static IStartThread iStartThread;

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the service by fully qualified class name and returns on the first hit; an empty
        // list gives false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes currentBrightnessValue as the system screen brightness, in manual mode.
     */
    public static void changedBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Switches to manual mode first, so automatic brightness does not override the level
        // written next. Both writes need the write-settings grant.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, currentBrightnessValue);
    }

    public static void setCurrentBrightnessValue(Context context) {
        // Falls back to 255 when the system has no brightness value stored.
        currentBrightnessValue = PowerSaveUtil.getScreenBrightness(context);
    }

    /**
     * The battery's design capacity in mAh. Android has no public call for it, so it is read from
     * the platform's power profile; 0 when that can't be had.
     */
    public static double getBatteryCapacity(Context context) {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, constructor or method and any failure inside the call.
            return 0;
        }
    }
}
