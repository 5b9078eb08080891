// Stand-in for Umeng's analytics SDK (com.umeng.analytics), which no registry here serves. An
// analytics service is not rebuilt: each event, with its map, is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String event) {
        Log.i("MobclickAgent", event);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        Log.i("MobclickAgent", event + " " + map);
    }
}
