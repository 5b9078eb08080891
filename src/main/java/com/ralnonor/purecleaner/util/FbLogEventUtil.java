/*
 * Sends each event name to the info log under the tag "FbLogEventUtil".
 */
package com.ralnonor.purecleaner.util;

import android.util.Log;

/**
 * The analytics hand-off. No analytics backend can be had here, so each event goes to the log.
 */
public class FbLogEventUtil {

    public static void logEvent(String event) {
        Log.i("FbLogEventUtil", event);
    }
}
