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
 * Runs while the "warning" setting is 2: a battery temperature at or above WARNING_TEMPERATURE
 * posts a warning notification, a lower one removes it.
 */
public class TemperatureService extends Service {

    /**
     * In degrees Celsius.
     */
    public static final double WARNING_TEMPERATURE = 45.0;
    private static final String CHANNEL_ID = "temperature";
    private static final int NOTIFICATION_ID = 2;
    private NotificationManager mNotificationManager;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tenths of a degree Celsius.
            double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
            if (temperature >= WARNING_TEMPERATURE) {
                Notification notification = new Notification.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.home_3)
                        .setContentTitle(getString(R.string.temperature_high))
                        .setContentText(temperature + " °C")
                        .build();
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } else {
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = getSystemService(NotificationManager.class);
        mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.temperature_warning), NotificationManager.IMPORTANCE_HIGH));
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
