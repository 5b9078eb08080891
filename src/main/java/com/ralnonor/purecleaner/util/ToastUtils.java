/*
 * Toast helper that keeps a static application context, set by init, so short toasts can be shown
 * without passing a context.
 */
package com.ralnonor.purecleaner.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context sContext;

    /**
     * BaseActivity hands over the application context when a screen is created.
     */
    public static void init(Context context) {
        // Keeps the application context, not the activity, so no screen is held after it is
        // destroyed.
        sContext = context.getApplicationContext();
    }

    /**
     * init must have run first; BaseActivity.onCreate calls it on every screen.
     */
    public static void showShortToast(String text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }
}
