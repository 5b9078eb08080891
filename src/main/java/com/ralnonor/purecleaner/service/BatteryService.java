/*
 * Battery-status notification service. Its parent owns the channel, the receiver and the removal
 * on stop. This class only turns each battery intent into notification text.
 */
package com.ralnonor.purecleaner.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;

import com.ralnonor.purecleaner.R;

/**
 * Keeps one ongoing notification with the battery level, temperature and voltage while it runs,
 * updated from each battery broadcast.
 */
public class BatteryService extends BatteryWatchService {

    public BatteryService() {
        // Low-importance channel "battery" with notification id 1, which stays apart from
        // TemperatureService's id 2.
        super("battery", R.string.battery, NotificationManager.IMPORTANCE_LOW, 1);
    }

    @Override
    void onBattery(Intent battery) {
        // A missing extra counts as 0.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Tenths of a degree Celsius and millivolts.
        double temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        // Example: 4150 mV gives 4.15, and 315 gives 31.5 °C on the line above.
        double voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0;
        // Each call reposts under the same id, so the notification is updated in place and never
        // duplicated.
        show(notificationBuilder()
                .setSmallIcon(R.mipmap.home_6)
                .setContentTitle(getString(R.string.battery))
                .setContentText(getString(R.string.battery_status, level, temperature, voltage))
                .setOngoing(true)
                .build());
    }
}
