package com.ralnonor.purecleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.ralnonor.purecleaner.R;

/**
 * Keeps one ongoing notification with the battery level, temperature and voltage while it runs,
 * updated from each battery broadcast.
 */
public class BatteryService extends Service {

    private static final String CHANNEL_ID = "battery";
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Tenths of a degree Celsius and millivolts.
            double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
            double voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0;
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.home_6)
                    .setContentTitle(getString(R.string.battery))
                    .setContentText(getString(R.string.battery_status, level, temperature, voltage))
                    .setOngoing(true)
                    .build();
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.battery), NotificationManager.IMPORTANCE_LOW));
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBatteryReceiver);
        mNotificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
