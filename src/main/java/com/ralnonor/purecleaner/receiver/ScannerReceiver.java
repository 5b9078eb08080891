/*
 * Receiver that writes each broadcast's action and data URI to the info log under the tag
 * "ScannerReceiver".
 */
package com.ralnonor.purecleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs each media-scanner broadcast and the file it names.
 */
public class ScannerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no data, string concatenation prints "null" in its place.
        Log.i("ScannerReceiver", intent.getAction() + " " + intent.getData());
    }
}
