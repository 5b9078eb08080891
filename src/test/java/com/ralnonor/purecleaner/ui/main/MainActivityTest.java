/*
 * Drives the home screen under Robolectric, covering start-up side effects, each button's chain of
 * access and permission requests, and teardown. Most tests launch a fresh MainActivity, click a
 * button through the base class, and take the intents it starts one at a time with
 * getNextStartedActivity, opening each target to check it starts. Buttons that need special access
 * (all-files access, usage access, notification policy access) start a guide screen and then the
 * system page. They go on to their screen once a result comes back with the access granted, even
 * RESULT_CANCELED. Clicks closer together than the home screen's interval are dropped, so loops
 * call idle(1000) before each click.
 */
package com.ralnonor.purecleaner.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.permissions.Permission;
import com.ralnonor.purecleaner.AppTestBase;
import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.constant.BatteryConstant;
import com.ralnonor.purecleaner.ui.aboutUs.AboutUsActivity;
import com.ralnonor.purecleaner.ui.accelerate.AccelerateActivity;
import com.ralnonor.purecleaner.ui.batterySaver.BatterySaverActivity;
import com.ralnonor.purecleaner.ui.category.storage.StorageActivity;
import com.ralnonor.purecleaner.ui.cpu.CPUActivity;
import com.ralnonor.purecleaner.ui.cpu.CPUCoolActivity;
import com.ralnonor.purecleaner.ui.guide.ManageWriteSettingsGuideActivity;
import com.ralnonor.purecleaner.ui.guide.UsageAccessGuideActivity;
import com.ralnonor.purecleaner.ui.lock.activities.main.SplashLockActivity;
import com.ralnonor.purecleaner.ui.special.SpecialActivity;
import com.ralnonor.purecleaner.ui.virus.VirusScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Set by launch() so a test can take the latest activity through pause, resume and destroy.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private List<String> receivers() {
        List<String> names = new ArrayList<>();
        // Names of the receivers currently registered on the application context; a receiver that
        // has been unregistered no longer appears.
        shadowOf(app).getRegisteredReceivers().forEach(w -> names.add(w.broadcastReceiver.getClass().getSimpleName()));
        return names;
    }

    /** The simple names of the services started (or stopped) since the last call. */
    private List<String> services(boolean started) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null; ) {
            // The greedy pattern drops everything up to the last dot, so a short name such as
            // ".service.BatteryService" becomes BatteryService.
            names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    @Test
    public void startShowsHomeAndSetsUpBatteryScanDatabaseAndShortcuts() throws Exception {
        // These three readings must appear unchanged in BatteryConstant once the home screen
        // starts.
        battery(57, 312, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Opening through the launcher intent also checks that the manifest's launcher entry is
        // MainActivity.
        MainActivity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), MainActivity.class);
        for (int id : new int[]{R.id.menu_setting, R.id.cpu, R.id.virus, R.id.appLock, R.id.scan, R.id.accelerate, R.id.junk, R.id.battery}) {
            assertFalse(((TextView) activity.findViewById(id)).getText().toString().isEmpty());
        }
        LottieAnimationView lottie = activity.findViewById(R.id.lottie);
        // Marks the window visible so the Lottie view can play. The loop then allows up to 100
        // rounds of a 20 ms sleep plus idle(10), about 2 s of real time, for the composition to
        // load.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        for (int i = 0; i < 100 && lottie.getComposition() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        idle(100);
        // Robolectric runs the frames at once and plays an endless animation only twice.
        assertTrue(lottie.getProgress() > 0);
        assertEquals(57, BatteryConstant.progress);
        assertEquals(312, BatteryConstant.temperature);
        assertEquals(4200, BatteryConstant.voltage);
        // Start-up must also start BatteryService, register both receivers, and send a media
        // scanner broadcast.
        assertTrue(services(true).contains("BatteryService"));
        assertTrue(receivers().containsAll(List.of("ScannerReceiver", "UnInstallReceiver")));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        File db = new File(app.getFilesDir(), "antivirus.db");
        // A SQLite database file begins with the 15 bytes "SQLite format 3", so this checks that
        // antivirus.db was written as a database.
        assertEquals("SQLite format 3", new String(Files.readAllBytes(db.toPath()), 0, 15));
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo shortcut : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(shortcut.getId());
        }
        // Sorted because the order the manager returns is not relied on.
        ids.sort(null);
        assertEquals(List.of("id1", "id2", "id3", "id4"), ids);
        assertEquals("first", app.getSharedPreferences("IS_FIRST", 0).getString("IS_FIRST", null));

        // Overwriting the file and launching again shows that an existing antivirus.db is left as
        // it is.
        Files.write(db.toPath(), "kept".getBytes());
        launch();
        assertEquals("kept", new String(Files.readAllBytes(db.toPath())));
    }

    @Test
    public void firstLaunchShowsPrivacyPopupLaterLaunchesDoNot() {
        MainActivity first = launch();
        TextView title = first.getWindow().getDecorView().findViewById(R.id.tv_title);
        TextView content = first.getWindow().getDecorView().findViewById(R.id.tv_content);
        // The first launch shows the privacy title and text and logs USER_NEW; the relaunch in
        // this same test shows no title and logs USER_OLD.
        assertEquals(first.getString(R.string.ppz), title.getText().toString());
        assertEquals(first.getString(R.string.ppnote), content.getText().toString());
        assertTrue(logged("FbLogEventUtil", "USER_NEW"));
        assertNull(launch().getWindow().getDecorView().findViewById(R.id.tv_title));
        assertTrue(logged("FbLogEventUtil", "USER_OLD"));
    }

    @Test
    public void buttonsOpenSettingsCpuVirusAndAppLock() {
        MainActivity activity = launch();
        int[] buttons = {R.id.menu_setting, R.id.cpu, R.id.virus, R.id.appLock};
        Class<?>[] screens = {AboutUsActivity.class, CPUActivity.class, VirusScanActivity.class, SplashLockActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // idle(1000) keeps each click outside the interval in which a repeated click is
            // dropped.
            idle(1000);
            click(activity, buttons[i]);
            Activity screen = open(shadowOf(activity).getNextStartedActivity(), screens[i].asSubclass(Activity.class));
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void accelerateAndScanAskForAllFilesAccessThenStorageThenOpen() {
        int[] buttons = {R.id.accelerate, R.id.scan};
        Class<?>[] screens = {AccelerateActivity.class, StorageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            idle(1000);
            // Each round starts from a fresh launch with all-files access denied.
            appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, false);
            MainActivity activity = launch();
            click(activity, buttons[i]);
            idle(300);
            // The guide screen is started first, then the all-files access page for this package.
            open(shadowOf(activity).getNextStartedActivity(), ManageWriteSettingsGuideActivity.class);
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
            appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true);
            // Granting the access and returning RESULT_OK leads to the runtime storage request. It
            // is answered granted, and then the target screen opens.
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
            answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
            open(shadowOf(activity).getNextStartedActivity(), screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void junkAsksForUsageAccessThenOpensSpecial() {
        // Storage is granted up front so the tap reaches the usage-access check.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, false);
        MainActivity activity = launch();
        click(activity, R.id.junk);
        idle(300);
        // Both the guide and ACTION_USAGE_ACCESS_SETTINGS are started for result, the guide first.
        // The guide's intent is the one whose result is fed back below.
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        UsageAccessGuideActivity guideScreen = open(guide, UsageAccessGuideActivity.class);
        // Tapping the guide's text view closes the guide.
        click(guideScreen, R.id.text);
        assertTrue(guideScreen.isFinishing());
        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        // With access now granted, even RESULT_CANCELED leads on to SpecialActivity.
        shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null);
        open(shadowOf(activity).getNextStartedActivity(), SpecialActivity.class);

        idle(1000);
        // Once access is held, a later tap opens SpecialActivity with no guide.
        click(activity, R.id.junk);
        open(shadowOf(activity).getNextStartedActivity(), SpecialActivity.class);
    }

    @Test
    public void storageDeniedShowsToastAndDeniedForGoodOpensAppSettings() {
        MainActivity activity = launch();
        for (String permission : Permission.Group.STORAGE) {
            // While a rationale may still be shown, the denial is not final: the result is only a
            // toast, and no activity is started.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(activity, R.id.scan);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("获取存储权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String permission : Permission.Group.STORAGE) {
            // With no rationale left, the denial counts as final and startPermissionActivity opens
            // the app details page for this package.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        idle(1000);
        click(activity, R.id.scan);
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void batteryAsksForNotificationPolicyAccessThenOpensSaver() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        MainActivity activity = launch();
        click(activity, R.id.battery);
        idle(300);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        // Notification policy access denied: the guide comes first, then
        // ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS. Once access is granted, a cancelled result
        // still opens the saver.
        assertEquals(ManageWriteSettingsGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null);
        open(shadowOf(activity).getNextStartedActivity(), BatterySaverActivity.class);

        idle(1000);
        click(activity, R.id.battery);
        open(shadowOf(activity).getNextStartedActivity(), BatterySaverActivity.class);
    }

    @Test
    public void settingsWarningSwitchStartsAndStopsTemperatureServiceOnResume() {
        MainActivity activity = launch();
        click(activity, R.id.menu_setting);
        AboutUsActivity settings = open(shadowOf(activity).getNextStartedActivity(), AboutUsActivity.class);
        Switch warning = settings.findViewById(R.id.warning);
        // The first click stores warning 2 and the second stores 1. MainActivity's resume then
        // starts TemperatureService for 2 and stops it for 1.
        warning.performClick();
        assertEquals(2, app.getSharedPreferences("IS_WARNING", 0).getInt("warning", -1));
        controller.pause().resume();
        assertTrue(services(true).contains("TemperatureService"));
        warning.performClick();
        assertEquals(1, app.getSharedPreferences("IS_WARNING", 0).getInt("warning", -1));
        controller.pause().resume();
        assertTrue(services(false).contains("TemperatureService"));
    }

    @Test
    public void backMovesTaskToBackAndDestroyReleasesReceiversAndService() {
        MainActivity activity = launch();
        // Back is consumed: the task moves to the background and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
        // Destroy must unregister all three receivers and stop BatteryService.
        controller.pause().stop().destroy();
        assertFalse(receivers().contains("ScannerReceiver") || receivers().contains("UnInstallReceiver")
                || receivers().contains("BroadcastBattery"));
        assertTrue(services(false).contains("BatteryService"));
    }

    @Test
    public void callBackOneOpensStorePageOthersDoNothing() {
        MainActivity activity = launch();
        // Only 1 starts anything, a view intent for this package's store details page; 3 starts
        // nothing.
        activity.callBack(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.callBack(1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void secondClickWithinIntervalIsDropped() {
        MainActivity activity = launch();
        // Two clicks in a row start CPUActivity only once; after idle(1000) a third click is
        // accepted.
        click(activity, R.id.cpu);
        click(activity, R.id.cpu);
        assertEquals(CPUActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1000);
        click(activity, R.id.cpu);
        assertEquals(CPUActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        launch();
        List<ShortcutInfo> shortcuts = new ArrayList<>(app.getSystemService(ShortcutManager.class).getDynamicShortcuts());
        // Sorted by id, id1 to id4 must open BatterySaverActivity, CPUCoolActivity,
        // VirusScanActivity and AccelerateActivity in that order.
        shortcuts.sort((a, b) -> a.getId().compareTo(b.getId()));
        Class<?>[] screens = {BatterySaverActivity.class, CPUCoolActivity.class, VirusScanActivity.class, AccelerateActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertFalse(open(shortcuts.get(i).getIntent(), screens[i].asSubclass(Activity.class)).isFinishing());
        }
    }

    @Test
    public void activityResultsContinueOnlyWhenAccessIsGranted() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        MainActivity activity = launch();
        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, false);
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, false);
        // While all three accesses are denied, none of the request codes 1101 to 1104 starts
        // anything.
        for (int requestCode : new int[]{1101, 1102, 1103, 1104}) {
            shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, true);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        appOp(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true);
        // With access granted, 1101 still starts nothing, 1102 opens SpecialActivity, and 1103
        // opens BatterySaverActivity. 1104 sends a runtime permission request, which shows up as a
        // REQUEST_PERMISSIONS start after idle(0).
        shadowOf(activity).callOnActivityResult(1101, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).callOnActivityResult(1102, Activity.RESULT_OK, null);
        assertEquals(SpecialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).callOnActivityResult(1103, Activity.RESULT_OK, null);
        assertEquals(BatterySaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).callOnActivityResult(1104, Activity.RESULT_OK, null);
        idle(0);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
