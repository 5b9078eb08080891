/*
 * Common base for the battery services. onCreate creates the notification channel and registers a
 * receiver for ACTION_BATTERY_CHANGED. Each broadcast goes to the subclass's onBattery, which
 * builds notifications with notificationBuilder and posts or cancels them through show and remove
 * under one fixed id. onDestroy unregisters the receiver and then cancels that notification.
 */
package com.ralnonor.purecleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * A service that follows the battery broadcast while it runs and owns one notification, removed
 * when the service stops.
 */
abstract class BatteryWatchService extends Service {

    private final String mChannelId;
    private final int mChannelName;
    private final int mImportance;
    /**
     * One id per service: show replaces and remove cancels only this notification.
     */
    private final int mNotificationId;
    /**
     * Set in onCreate, so show and remove work only after onCreate has run.
     */
    private NotificationManager mNotificationManager;

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBattery(intent);
        }
    };

    BatteryWatchService(String channelId, int channelName, int importance, int notificationId) {
        mChannelId = channelId;
        mChannelName = channelName;
        mImportance = importance;
        mNotificationId = notificationId;
    }

    /**
     * Each battery broadcast, the sticky one first.
     */
    abstract void onBattery(Intent battery);

    Notification.Builder notificationBuilder() {
        // Uses the channel created in onCreate; posting to a channel that does not exist would
        // fail on Android O and later.
        return new Notification.Builder(this, mChannelId);
    }

    void show(Notification notification) {
        mNotificationManager.notify(mNotificationId, notification);
    }

    void remove() {
        mNotificationManager.cancel(mNotificationId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists with the same id does not make a second one.
        mNotificationManager.createNotificationChannel(new NotificationChannel(mChannelId,
                getString(mChannelName), mImportance));
        // The battery broadcast is sticky, so the last one is delivered at once and the
        // notification appears without waiting for a change.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Unregisters before removing, so no later broadcast can post the notification again after
        // it is cancelled.
        unregisterReceiver(mBatteryReceiver);
        remove();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only and never bound.
        return null;
    }
}
