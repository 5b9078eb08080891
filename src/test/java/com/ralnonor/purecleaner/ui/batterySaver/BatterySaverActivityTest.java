/*
 * Drives the battery saver screen under Robolectric, starting from a phone at 50 % that is
 * discharging, with brightness 120, a 45 s screen timeout, a normal ringer, and Wi-Fi, Bluetooth
 * and GPS on. Each test opens the activity through launch() and taps its mode rows lay1, lay2 and
 * lay3. It then reads back the system settings, the radio state, the saved preferences, and the
 * marks and time estimate on screen. The preferences file held in saved carries state from one
 * launch to the next: the settings snapshot, the chosen mode under "choose", and the flags that
 * limit the note popup to the first visit. BatteryConstant.progress is static and the activity
 * shows changes to it while it runs, so phone() sets it before every launch.
 */
package com.ralnonor.purecleaner.ui.batterySaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnonor.purecleaner.AppTestBase;
import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.constant.BatteryConstant;
import com.ralnonor.purecleaner.ui.guide.ManageWriteSettingsGuideActivity;
import com.ralnonor.purecleaner.widget.CustomPopup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class BatterySaverActivityTest extends AppTestBase {

    /**
     * Set by the latest launch() so a test can pause that activity; each later launch() in the
     * same test replaces it.
     */
    private ActivityController<BatterySaverActivity> controller;
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * The same preferences file the activity writes to: it holds the snapshot of the settings, the
     * mode under "choose", and the flags the tests read back.
     */
    private final SharedPreferences saved = app.getSharedPreferences("com.novagroup.purecleaner", 0);

    @Before
    public void phone() {
        // At 50 % and the power profile's 1000 mAh the estimate is 276 minutes a mode step.
        BatteryConstant.progress = 50;
        battery(50, 300, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The values 120 and 45000 and the normal ringer set here are the ones the first visit
        // must snapshot and personal mode must put back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private BatterySaverActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // first-visit popup is therefore already in place when this returns.
        controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        return controller.get();
    }

    private static void assertEstimate(Activity activity, String hour, String minute) {
        assertEquals(hour, ((TextView) activity.findViewById(R.id.hour)).getText().toString());
        assertEquals(minute, ((TextView) activity.findViewById(R.id.minute)).getText().toString());
    }

    private static void assertChecked(Activity activity, int checked) {
        for (int id : new int[]{R.id.switch1, R.id.switch2, R.id.switch3}) {
            // Compares the resource each switch image was created from. Exactly the id passed in
            // must show checked and the other two uncheck; an id outside the three expects all
            // three unchecked.
            int mark = shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
            assertEquals(id == checked ? R.mipmap.checked : R.mipmap.uncheck, mark);
        }
    }

    private static int popups(Activity activity) {
        // Counts only CustomPopup views added directly to the content frame. The first-visit note
        // makes this 1, and the note button adds a second.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += content.getChildAt(i) instanceof CustomPopup ? 1 : 0;
        }
        return count;
    }

    private int system(String name) {
        // -1 marks a setting that was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    @Test
    public void waveShowsBatteryLevelAndPollsUntilPausedOrStopped() {
        // At 8 % the wave must be red; the 60 % set below turns it white_1.
        BatteryConstant.progress = 8;
        BatterySaverActivity activity = launch();
        assertEquals(activity.getString(R.string.battery), ((TextView) activity.findViewById(R.id.center)).getText().toString());
        ImageView note = activity.findViewById(R.id.right_img);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(R.drawable.ic_note_white, shadowOf(note.getDrawable()).getCreatedFromResId());
        Object wave = activity.findViewById(R.id.waveLoadingView);
        // Reads the wave view's private fields by reflection, so these field names must match the
        // view class.
        assertEquals(8, (int) ReflectionHelpers.getField(wave, "mProgressValue"));
        assertEquals("8%", ReflectionHelpers.getField(wave, "mCenterTitle"));
        assertEquals(activity.getColor(R.color.red1), (int) ReflectionHelpers.getField(wave, "mWaveColor"));

        BatteryConstant.progress = 60;
        // Within idle(500) the running activity picks up the new level: the title goes from 8% to
        // 60%.
        idle(500);
        assertEquals("60%", ReflectionHelpers.getField(wave, "mCenterTitle"));
        assertEquals(activity.getColor(R.color.white_1), (int) ReflectionHelpers.getField(wave, "mWaveColor"));
        // After pause the 70 % is not picked up. startThread() makes it show, and after
        // stopThread() the title stays at 70% while progress moves to 80.
        controller.pause();
        BatteryConstant.progress = 70;
        idle(500);
        assertEquals("60%", ReflectionHelpers.getField(wave, "mCenterTitle"));
        BatteryConstant.iStartThread.startThread();
        idle(0);
        assertEquals("70%", ReflectionHelpers.getField(wave, "mCenterTitle"));
        BatteryConstant.iStopThread.stopThread();
        BatteryConstant.progress = 80;
        idle(500);
        assertEquals("70%", ReflectionHelpers.getField(wave, "mCenterTitle"));
    }

    @Test
    public void firstVisitChecksPersonalSavesSnapshotAndShowsNoteOnce() {
        BatterySaverActivity activity = launch();
        // With no "choose" saved, the personal row (switch3) is marked and the estimate is 4 h 36
        // min, that is 276 minutes.
        assertChecked(activity, R.id.switch3);
        assertEstimate(activity, "4", "36");
        // The values set in phone() have been copied into the preferences on this first visit.
        assertEquals(120, saved.getInt("ScreenBrightness", -1));
        assertEquals(45000, saved.getInt("ScreenOffTime", -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, saved.getInt("Ringer", -1));
        assertTrue(saved.getBoolean("mIsBlueTooth", false) && saved.getBoolean("IsGps", false) && saved.getBoolean("isWifi", false));
        assertEquals(1, popups(activity));
        // The IS_BATTERY tag is 1 after the first popup, and the second launch below shows none.
        assertEquals(1, app.getSharedPreferences("IS_BATTERY", 0).getInt("tag", -1));
        assertEquals(0, popups(launch()));
    }

    @Test
    public void smartModeRefusedWhileChargingAsksForWriteSettingsThenSavesPower() {
        BatterySaverActivity activity = launch();
        // While the phone is charging, the smart row only shows the Charging toast.
        battery(50, 300, 4000, BatteryManager.BATTERY_STATUS_CHARGING);
        click(activity, R.id.lay1);
        assertEquals(activity.getString(R.string.Charging), ShadowToast.getTextOfLatestToast());

        battery(50, 300, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // With write-settings access off, the tap starts the guide screen first and then
        // ACTION_MANAGE_WRITE_SETTINGS for this package.
        appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, false);
        click(activity, R.id.lay1);
        idle(300);
        open(shadowOf(activity).getNextStartedActivity(), ManageWriteSettingsGuideActivity.class);
        Intent writeSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + app.getPackageName(), writeSettings.getDataString());

        appOp(AppOpsManager.OPSTR_WRITE_SETTINGS, true);
        click(activity, R.id.lay1);
        // Smart mode sets brightness 26 in manual mode, a 30 s timeout and a silent ringer, and
        // turns Wi-Fi and Bluetooth off. It then opens the location settings page.
        assertEquals(26, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(!wifi.isWifiEnabled() && !BluetoothAdapter.getDefaultAdapter().isEnabled());
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        // Wi-Fi switched back on while the location page is open makes the returning result open
        // the Wi-Fi settings page.
        wifi.setWifiEnabled(true);
        shadowOf(activity).receiveResult(location, Activity.RESULT_CANCELED, null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertChecked(activity, R.id.switch1);
        // 9 h 12 min is 552 minutes, twice the 276 of personal mode.
        assertEstimate(activity, "9", "12");
        assertEquals(BatterySaverActivity.SMART_MODE, saved.getInt("choose", -1));
    }

    @Test
    public void superModeAlsoKillsOtherAppsBackgroundProcesses() {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pkgList = new String[]{"com.example.other"};
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
        self.pkgList = new String[]{app.getPackageName()};
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        // The app's own process is listed first and the other second. getBackgroundPackage reports
        // the last package passed to killBackgroundProcesses, so it must be com.example.other.
        shadowOf(activityManager).setProcesses(List.of(self, other));
        BatterySaverActivity activity = launch();
        click(activity, R.id.lay2);
        assertEquals("com.example.other", shadowOf(activityManager).getBackgroundPackage());
        // Super mode halves smart mode's brightness and timeout: 26 becomes 13, and 30000 becomes
        // 15000.
        assertEquals(13, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertChecked(activity, R.id.switch2);
        // 13 h 48 min is 828 minutes, three times 276.
        assertEstimate(activity, "13", "48");
    }

    @Test
    public void personalModeRestoresSnapshotAndLeavesRadios() {
        BatterySaverActivity activity = launch();
        // These changes come after the snapshot taken at launch, so the tap must bring back 120,
        // 45000 and the normal ringer.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5000);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        wifi.setWifiEnabled(false);
        click(activity, R.id.lay3);
        assertEquals(120, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(45000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Radios are not restored: Wi-Fi stays off, Bluetooth stays on, and no settings page is
        // opened.
        assertTrue(!wifi.isWifiEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEstimate(activity, "4", "36");
        assertEquals(BatterySaverActivity.PERSONAL_MODE, saved.getInt("choose", -1));
    }

    @Test
    public void noteButtonShowsModesBackFinishesFirstModeTapMarksUser() {
        BatterySaverActivity activity = launch();
        // The note button adds a second popup on top of the first-visit one.
        click(activity, R.id.right_img);
        assertEquals(2, popups(activity));
        SharedPreferences viewUser = app.getSharedPreferences("IS_VIEW_USER", 0);
        // The "unused" entry in IS_VIEW_USER is absent until the first mode tap and is 1 after it.
        assertEquals(-1, viewUser.getInt("unused", -1));
        click(activity, R.id.lay3);
        assertEquals(1, viewUser.getInt("unused", -1));
        click(activity, R.id.left);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedModeRestoresItsMarkAndEstimateAndUnknownModeThrows() {
        // Index mode-1 gives: choose 1 marks switch3 with 4:36, 2 marks switch1 with 9:12, and 3
        // marks switch2 with 13:48.
        int[] checked = {R.id.switch3, R.id.switch1, R.id.switch2};
        String[][] estimates = {{"4", "36"}, {"9", "12"}, {"13", "48"}};
        for (int mode = 1; mode <= 3; mode++) {
            saved.edit().putInt("choose", mode).commit();
            BatterySaverActivity activity = launch();
            assertChecked(activity, checked[mode - 1]);
            assertEstimate(activity, estimates[mode - 1][0], estimates[mode - 1][1]);
        }
        saved.edit().putInt("choose", 7).commit();
        // Any other stored value, such as 7, makes the launch throw IllegalStateException.
        assertThrows(IllegalStateException.class, this::launch);
    }
}
