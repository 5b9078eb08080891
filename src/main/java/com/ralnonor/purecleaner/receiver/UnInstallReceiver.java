/*
 * Receiver that writes each package broadcast's action and URI to the info log, for example
 * "…PACKAGE_REMOVED package:com.example.gone".
 */
package com.ralnonor.purecleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs each package added, removed or replaced, and the package it names.
 */
public class UnInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without data, the text "null" follows the action.
        Log.i("UnInstallReceiver", intent.getAction() + " " + intent.getData());
    }
}
