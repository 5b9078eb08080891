/*
 * Serves as the home screen: at start it registers battery, media-scan and package receivers,
 * starts the battery service, publishes four launcher shortcuts, copies the antivirus database out
 * of the assets and logs a new-user or returning-user event. Button clicks funnel through onClick,
 * which either opens a feature screen or first walks the user through a permission: storage
 * (all-files access on API 30+), usage access for junk cleaning, or notification policy access for
 * the battery saver. Each settings trip opens a system page, stacks a guide activity over it 300
 * ms later, and resumes in onActivityResult by request code, with mClickId carrying the pressed
 * button. onDestroy unregisters the receivers and stops the battery service.
 */
package com.ralnonor.purecleaner.ui.main;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.BaseActivity;
import com.ralnonor.purecleaner.constant.BatteryConstant;
import com.ralnonor.purecleaner.preview.IconPreview;
import com.ralnonor.purecleaner.receiver.ScannerReceiver;
import com.ralnonor.purecleaner.receiver.UnInstallReceiver;
import com.ralnonor.purecleaner.service.BatteryService;
import com.ralnonor.purecleaner.service.TemperatureService;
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
import com.ralnonor.purecleaner.util.AppUtil;
import com.ralnonor.purecleaner.util.ComUtil;
import com.ralnonor.purecleaner.util.FbLogEventUtil;
import com.ralnonor.purecleaner.util.OnCallBackListener;
import com.ralnonor.purecleaner.util.SharedPreferencesUtils;
import com.ralnonor.purecleaner.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnCallBackListener so that callBack can receive a code, where code 1 starts the
 * app-rating flow.
 */
public class MainActivity extends BaseActivity implements OnCallBackListener{

    /**
     * Both receivers are registered in initScan and must stay non-null until onDestroy unregisters
     * them.
     */
    private ScannerReceiver mScannerReceiver;
    private UnInstallReceiver mUninstallReceiver;
    private NotificationManager mNotificationManager;
    /**
     * Request codes for startActivityForResult; they must stay distinct, because onActivityResult
     * tells the returning screen apart by them alone.
     */
    private static final int ACCESS_SETTINGS_PERMISSION = 1102;
    private static final int MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 1101;
    private static final int ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS = 1103;
    private static final int ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION=1104;
    /**
     * IS_FIRST holds the first-launch marker, IS_VIEW_USER is only read for the log lines in
     * onResume, and IS_WARNING decides whether TemperatureService runs.
     */
    private SharedPreferencesUtils firstSharedUtils, viewUserSharedUtils,warningSharedUtils;
    /**
     * Bound to the main looper in initUiAndListener, so posted permission requests run on the UI
     * thread.
     */
    private Handler mHandler;
    private Map<String,String> mVersionParams;
    /**
     * Kept so that onDestroy stops the same service that initBattery started.
     */
    private Intent mBatteryServiceIntent;
    /**
     * Id of the button pressed before leaving for the all-files access screen; onActivityResult
     * receives no view id, so it reads this to continue the right flow.
     */
    private int mClickId;



    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        firstSharedUtils = new SharedPreferencesUtils(this, "IS_FIRST");
        viewUserSharedUtils = new SharedPreferencesUtils(this, "IS_VIEW_USER");
        warningSharedUtils = new SharedPreferencesUtils(this, "IS_WARNING");
        // initPrivacyPolicy sends mVersionParams with the USER_NEW and USER_OLD events, so it has
        // to be filled before initUiAndListener runs.
        mVersionParams = new HashMap<>();
        mVersionParams.put("visionCode", AppUtil.getVersion(this));
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_HOME";
    }

    @Override
    public void initUiAndListener() {
        mHandler = new Handler(Looper.getMainLooper());
        initBattery();
        initScan();
        initView();
        initPrivacyPolicy();
        initAddressDB();
        initShortcut();
        // IS_FIRST is written only after initPrivacyPolicy has read it, so the new-user events and
        // the privacy dialog fire on the first launch only; writing it earlier would mark every
        // user as returning.
        SharedPreferencesUtils.ContentValue value = new SharedPreferencesUtils.ContentValue("IS_FIRST", "first");
        firstSharedUtils.putValues(value);
    }


    /**
     * Receives ACTION_BATTERY_CHANGED from initBattery until onDestroy.
     */
    private BroadcastBattery broadcastBattery;

    /**
     * Publishes four dynamic launcher shortcuts on API 25+, where ShortcutManager exists;
     * setDynamicShortcuts replaces the whole dynamic set, so repeating this on every launch leaves
     * the same four entries rather than adding more.
     */
    private void initShortcut() {
        if(Build.VERSION.SDK_INT>=25){
            final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // ShortcutInfo requires an intent with an action, hence ACTION_VIEW on each one; the
            // ids id1 to id4 must stay unique within the set.
            Intent battery = new Intent(this, BatterySaverActivity.class);
            battery.setAction(Intent.ACTION_VIEW);
            battery.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ShortcutInfo batteryShortcut = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(getResources().getString(R.string.battery))
                    .setLongLabel(getResources().getString(R.string.battery))
                    .setIcon(Icon.createWithResource(this, R.mipmap.home_6))
                    .setIntent(battery)
                    .build();


            Intent cpuCool = new Intent(this, CPUCoolActivity.class);
            cpuCool.setAction(Intent.ACTION_VIEW);
            cpuCool.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ShortcutInfo cpuCoolShortcut = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel(getResources().getString(R.string.cool))
                    .setLongLabel(getResources().getString(R.string.cool))
                    .setIcon(Icon.createWithResource(this, R.mipmap.home_3))
                    .setIntent(cpuCool)
                    .build();


            Intent antivirus = new Intent(this, VirusScanActivity.class);
            antivirus.setAction(Intent.ACTION_VIEW);
            antivirus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ShortcutInfo antivirusShortcut = new ShortcutInfo.Builder(this, "id3")
                    .setShortLabel(getResources().getString( R.string.antivirus))
                    .setLongLabel(getResources().getString( R.string.antivirus))
                    .setIcon(Icon.createWithResource(this, R.mipmap.home_4))
                    .setIntent(antivirus)
                    .build();
            Intent accelerate = new Intent(this, AccelerateActivity.class);
            accelerate.setAction(Intent.ACTION_VIEW);
            accelerate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ShortcutInfo accelerateShortcut = new ShortcutInfo.Builder(this, "id4")
                    .setShortLabel(getResources().getString(R.string.quick))
                    .setLongLabel(getResources().getString(R.string.quick))
                    .setIcon(Icon.createWithResource(this, R.mipmap.home_2))
                    .setIntent(accelerate)
                    .build();

            shortcutManager.setDynamicShortcuts(Arrays.asList(batteryShortcut, cpuCoolShortcut, antivirusShortcut, accelerateShortcut));
        }
    }

    /**
     * An empty IS_FIRST value means the marker was never written, so the user counts as new:
     * USER_NEW and DIALOG_PRIVACY are logged and the privacy confirm popup is shown with the
     * custom layout, whose confirm callback is empty.
     */
    private void initPrivacyPolicy() {
        if (ComUtil.isEmpty(firstSharedUtils.getString("IS_FIRST"))) {
            FbLogEventUtil.logEvent("USER_NEW");
            MobclickAgent.onEvent(this, "USER_NEW",mVersionParams);
            FbLogEventUtil.logEvent("DIALOG_PRIVACY");
            MobclickAgent.onEvent(this, "DIALOG_PRIVACY");
            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asConfirm(getString(R.string.ppz), getString(R.string.ppnote),
                            () -> {
                            })
                    .bindLayout(R.layout.my_confim_popup2)
                    .show();
        } else {
            // Returning users only get the USER_OLD event, with the version params attached.
            FbLogEventUtil.logEvent("USER_OLD");
            MobclickAgent.onEvent(this, "USER_OLD",mVersionParams);
        }
    }

    /**
     * The IconPreview instance is not kept, so only its constructor runs; the Lottie view in
     * R.id.lottie then starts playing.
     */
    private void initView() {
        new IconPreview(this);
        final LottieAnimationView starAnimationView = findViewById(R.id.lottie);
        starAnimationView.playAnimation();
    }

    /**
     * Listens for media scanner file events and package add, remove and replace events, then asks
     * the scanner to scan the external storage root. The data schemes are needed because these
     * broadcasts carry file or package URIs, and a filter without a matching scheme does not match
     * intents that carry data.
     */
    private void initScan() {
        mScannerReceiver = new ScannerReceiver();
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        scanFilter.addDataScheme("file");
        registerReceiver(mScannerReceiver, scanFilter);
        // Because the filter above also accepts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI,
        // mScannerReceiver receives this broadcast as well.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                .getPath())));
        sendBroadcast(scanIntent);

        mUninstallReceiver = new UnInstallReceiver();
        IntentFilter uninstallFilter = new IntentFilter();
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        uninstallFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        uninstallFilter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, uninstallFilter);
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once, and BroadcastBattery fills BatteryConstant before any change occurs. The
     * service is started only when BatteryConstant.isMyServiceRunning reports it as not running.
     */
    private void initBattery() {
        // Cached for the notification policy checks in onClick and onActivityResult.
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mBatteryServiceIntent = new Intent(this, BatteryService.class);
        broadcastBattery = new BroadcastBattery();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(broadcastBattery, filter);

        if (!BatteryConstant.isMyServiceRunning(BatteryService.class, this)) {
            startService(mBatteryServiceIntent);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }


    /**
     * Bound by MainActivity_ViewBinding to all eight ids listed here. Returns early, dropping the
     * click, whenever ComUtil.isFastClick returns false.
     */
    @OnClick(
            {R.id.menu_setting, R.id.cpu, R.id.virus, R.id.appLock, R.id.scan, R.id.accelerate,R.id.junk,R.id.battery})
    public void onClick(View v) {
        if (!ComUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.battery:
                // Notification policy access is checked only above API 23 (VERSION_CODES.M); at
                // API 23 and below the battery saver opens directly. Without access the user goes
                // through the settings flow, and onActivityResult opens the battery saver once
                // access has been granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                        getNotificationPermission();
                    } else {
                        openBatterySaver();
                    }
                } else {
                    openBatterySaver();
                }
                break;
            case R.id.accelerate:
            case R.id.junk:
            case R.id.scan:
                // On API 30+ storage first needs all-files access, so requestPermission may leave
                // for settings; older versions go straight to the runtime storage request, posted
                // so it runs after this click callback returns.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestPermission(v.getId());
                }else {
                    mHandler.post(() -> initGetPermission(v.getId()));
                }
                break;
            // The remaining buttons need no permission: each opens its screen directly and logs
            // its own click event to both FbLogEventUtil and MobclickAgent.
            case R.id.appLock:
                startActivity(SplashLockActivity.class);
                FbLogEventUtil.logEvent("Home_CLICK_APP_LOCK");
                MobclickAgent.onEvent(this, "Home_CLICK_APP_LOCK");
                break;
            case R.id.menu_setting:
                startActivity(AboutUsActivity.class);
                FbLogEventUtil.logEvent("Home_CLICK_SETTING");
                MobclickAgent.onEvent(this, "Home_CLICK_SETTING");
                break;
            case R.id.virus:
                startActivity(VirusScanActivity.class);
                FbLogEventUtil.logEvent("Home_CLICK_VIRUS");
                MobclickAgent.onEvent(this, "Home_CLICK_VIRUS");
                break;
            case R.id.cpu:
                startActivity(CPUActivity.class);
                FbLogEventUtil.logEvent("Home_CLICK_COOL");
                MobclickAgent.onEvent(this, "Home_CLICK_COOL");
                break;
        }

    }



    public void onADClosed() {
    }

    /**
     * Acts only on API 30+. With all-files access already granted it goes straight to the storage
     * request; otherwise it opens the system all-files access page and starts
     * ManageWriteSettingsGuideActivity 300 ms later, and the result of that page resumes the flow
     * in onActivityResult.
     */
    private void requestPermission(int id) {
        // Stored before leaving, since the result callback cannot carry the id.
        mClickId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI points the settings page at this app instead of the full app
                // list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                MobclickAgent.onEvent(this, "ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                FbLogEventUtil.logEvent("ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(MainActivity.this, ManageWriteSettingsGuideActivity.class));

                }, 300);
            }else {
                initGetPermission(id);
            }
        }
    }

    /**
     * Only code 1 reacts, by calling AppUtil.RateApp; every other code is ignored.
     */
    @Override
    public void callBack(Integer code) {
        if(code==1){
            AppUtil.RateApp(this);
        }
    }

    /**
     * Requests the storage permission group through XXPermissions and opens the screen for the
     * given button id once every permission in the group is granted. A partial grant (all false)
     * only logs STORAGE_PERMISSION_FAIL and opens nothing.
     */
    private void initGetPermission(int id) {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            FbLogEventUtil.logEvent("STORAGE_PERMISSION_SUCCESS");
                            MobclickAgent.onEvent(MainActivity.this, "STORAGE_PERMISSION_SUCCESS");
                            switch (id) {
                                case R.id.accelerate:
                                    startActivity(AccelerateActivity.class);
                                    FbLogEventUtil.logEvent("Home_CLICK_QUICK");
                                    MobclickAgent.onEvent(MainActivity.this, "Home_CLICK_QUICK");
                                    break;
                                case R.id.scan:
                                    startActivity(StorageActivity.class);
                                    FbLogEventUtil.logEvent("Home_CLICK_SCAN");
                                    MobclickAgent.onEvent(MainActivity.this, "Home_CLICK_SCAN");
                                    break;
                                // Junk cleaning also needs usage access on API 23+; if it is
                                // missing, getAccessSettingsPermission sends the user to settings,
                                // and onActivityResult opens the junk screen on return.
                                case R.id.junk:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (isUsageAccessMissing()){
                                            getAccessSettingsPermission();
                                        } else {
                                            openJunkClean();
                                        }
                                    } else {
                                        openJunkClean();
                                    }
                                    break;
                            }
                        } else {
                            FbLogEventUtil.logEvent("STORAGE_PERMISSION_FAIL");
                            MobclickAgent.onEvent(MainActivity.this, "STORAGE_PERMISSION_FAIL");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has chosen not to be asked again, so a
                        // runtime request can no longer succeed and the user is taken to the app's
                        // permission settings page; otherwise a short toast reports the failure.
                        if (never) {
                            XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                        } else {
                            ToastUtils.showShortToast("获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Shared by the direct path and the usage-access result path, so both log Home_CLICK_JUNK the
     * same way; openBatterySaver below plays the same role for the battery flow.
     */
    private void openJunkClean() {
        startActivity(SpecialActivity.class);
        FbLogEventUtil.logEvent("Home_CLICK_JUNK");
        MobclickAgent.onEvent(this, "Home_CLICK_JUNK");
    }
    private void openBatterySaver() {
        startActivity(BatterySaverActivity.class);
        FbLogEventUtil.logEvent("Home_CLICK_BATTERY");
        MobclickAgent.onEvent(this, "Home_CLICK_BATTERY");
    }

    // Returns true while usage access has not been granted yet
    public boolean isUsageAccessMissing() {
        AppOpsManager appOps = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        // On API 19 and below, mode stays 0, which equals MODE_ALLOWED, so the method returns
        // false there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    this.getPackageName());
        }
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens the system usage access list, then 300 ms later stacks UsageAccessGuideActivity on
     * top. That guide carries ACCESS_SETTINGS_PERMISSION, so its return is what makes
     * onActivityResult recheck usage access and open the junk screen.
     */
    private void getAccessSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isUsageAccessMissing()){
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
            new Handler().postDelayed(() -> {

                startActivityForResult(new Intent(this, UsageAccessGuideActivity.class), ACCESS_SETTINGS_PERMISSION);
                FbLogEventUtil.logEvent("ACCESS_SETTINGS_PERMISSION");
                MobclickAgent.onEvent(this, "ACCESS_SETTINGS_PERMISSION");
            }, 300);
            }
        }
    }

    /**
     * Same pattern for notification policy access: the system page opens first, and the guide
     * started 300 ms later carries ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, whose result
     * triggers the recheck in onActivityResult.
     */
    private void getNotificationPermission() {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        FbLogEventUtil.logEvent("NOTIFICATION_SERVICE");
        MobclickAgent.onEvent(this, "NOTIFICATION_SERVICE");
        new Handler().postDelayed(() -> {

            startActivityForResult(new Intent(this, ManageWriteSettingsGuideActivity.class), ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        }, 300);
    }


    /**
     * Copies antivirus.db from the APK assets into internal file storage once. Because an existing
     * file skips the copy, a newer asset never replaces a copy already on disk.
     */
    private void initAddressDB() {
        File addressFilesDir = getFilesDir();
        File addressFile = new File(addressFilesDir, "antivirus.db");
        if (addressFile.exists()) {
            return;
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            is = getAssets().open("antivirus.db");
            fos = new FileOutputStream(addressFile);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream and may fill
            // less than the buffer on the last pass, so a 2500-byte asset is written as 1024, 1024
            // and 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy would pass the exists check above on every later launch.
            addressFile.delete();
        } finally {
            if (is != null && fos != null) {
                try {
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Both BaseActivity status bar hooks return false for this screen.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return false;
    }

    /**
     * Routes by request code alone and does not read resultCode: each branch rechecks its
     * permission itself and continues only if it is now held, so backing out without granting does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACCESS_SETTINGS_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isUsageAccessMissing()){
                        openJunkClean();
                    }
                }
                break;
                case ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (mNotificationManager.isNotificationPolicyAccessGranted()) {
                        openBatterySaver();
                    }
                }
                break;
                // Uses mClickId, saved in requestPermission, to move on to the runtime storage
                // request for the button pressed before the settings trip.
                case ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            initGetPermission(mClickId);
                        }
                    }
                    break;
        }
    }

    /**
     * Runs on every return to this screen, so a change to the IS_WARNING value takes effect here:
     * 2 starts TemperatureService, any other value stops it. The two Log lines only write a
     * preference value and the AppUtil.isBadCountry result to logcat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("unused","sharedUtils2.getInt(\"unused\")"+viewUserSharedUtils.getInt("unused"));
        Log.i("unused","sharedUtils2.getInt(\"unused\")"+ AppUtil.isBadCountry(MainActivity.this));
        if (warningSharedUtils.getInt("warning") == 2) {
            startService(new Intent(MainActivity.this, TemperatureService.class));
        } else {
            stopService(new Intent(MainActivity.this, TemperatureService.class));
        }
    }
    /**
     * Undoes initBattery and initScan: every receiver registered there is unregistered and the
     * battery service is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastBattery);
        unregisterReceiver(mScannerReceiver);
        unregisterReceiver(mUninstallReceiver);
        stopService(mBatteryServiceIntent);
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity, so onDestroy
     * does not run and the receivers and services stay active; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Static, so it holds no reference to the activity. Copies level, temperature and voltage from
     * each ACTION_BATTERY_CHANGED into BatteryConstant, using 0 when an extra is absent; per
     * BatteryManager, temperature is in tenths of a degree Celsius (305 means 30.5 °C) and voltage
     * is in millivolts.
     */
    static class BroadcastBattery extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BatteryConstant.progress = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            BatteryConstant.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            BatteryConstant.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

        }
    }


}
