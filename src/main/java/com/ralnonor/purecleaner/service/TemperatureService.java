/*
 * Temperature-warning service. Each battery broadcast either posts a warning under id 2 on a
 * high-importance channel or cancels it, so at most one warning is ever shown.
 */
package com.ralnonor.purecleaner.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;

import com.ralnonor.purecleaner.R;

/**
 * Runs while the "warning" setting is 2: a battery temperature at or above WARNING_TEMPERATURE
 * posts a warning notification, a lower one removes it.
 */
public class TemperatureService extends BatteryWatchService {

    /**
     * In degrees Celsius.
     */
    public static final double WARNING_TEMPERATURE = 45.0;

    public TemperatureService() {
        // Id 2 keeps the warning apart from BatteryService's notification (id 1).
        super("temperature", R.string.temperature_warning, NotificationManager.IMPORTANCE_HIGH, 2);
    }

    @Override
    void onBattery(Intent battery) {
        // Tenths of a degree Celsius.
        double temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        // Example: 449 tenths is 44.9 and removes the warning, while 450 is 45.0 and shows it. A
        // missing extra reads 0 and removes it.
        if (temperature >= WARNING_TEMPERATURE) {
            show(notificationBuilder()
                    .setSmallIcon(R.mipmap.home_3)
                    .setContentTitle(getString(R.string.temperature_high))
                    .setContentText(temperature + " °C")
                    .build());
        } else {
            // Cancelling when nothing is shown has no effect.
            remove();
        }
    }
}
