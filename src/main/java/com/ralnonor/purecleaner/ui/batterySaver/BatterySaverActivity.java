/*
 * Shows the battery level and an estimated remaining time, and switches the device between three
 * power profiles that set brightness, screen-off timeout and ringer, with two of them also turning
 * off the radios. Preferences hold the selected mode under "choose" and a snapshot of the user's
 * own settings, which the personal mode restores. A 500 ms main-thread loop repaints the wave
 * gauge from BatteryConstant.progress. The loop starts in onStart and stops in onPause, and other
 * code can drive it through the IStartThread/IStopThread references that initThread publishes in
 * BatteryConstant. On M and above, changing a profile needs write-settings permission; without it
 * the user is sent to the system page and a guide screen.
 */
package com.ralnonor.purecleaner.ui.batterySaver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.ralnonor.purecleaner.R;
import com.ralnonor.purecleaner.base.BaseActivity;
import com.ralnonor.purecleaner.constant.BatteryConstant;
import com.ralnonor.purecleaner.ui.guide.ManageWriteSettingsGuideActivity;
import com.ralnonor.purecleaner.util.ComUtil;
import com.ralnonor.purecleaner.util.FbLogEventUtil;
import com.ralnonor.purecleaner.util.IStartThread;
import com.ralnonor.purecleaner.util.IStopThread;
import com.ralnonor.purecleaner.util.PowerSaveUtil;
import com.ralnonor.purecleaner.util.SharedPreferencesUtils;
import com.ralnonor.purecleaner.util.ToastUtils;
import com.ralnonor.purecleaner.widget.CustomPopup;
import com.umeng.analytics.MobclickAgent;

import me.itangqi.waveloadingview.WaveLoadingView;

public class BatterySaverActivity extends BaseActivity implements IStopThread, IStartThread {

    @BindView(R.id.waveLoadingView)
    WaveLoadingView mWaveLoadingView;
    @BindView(R.id.right_img)
    ImageView mRightImg;
    @BindView(R.id.switch1)
    ImageView mSwitchButton1;
    @BindView(R.id.switch2)
    ImageView mSwitchButton2;
    @BindView(R.id.switch3)
    ImageView mSwitchButton3;
    @BindView(R.id.hour)
    TextView mHour;
    @BindView(R.id.minute)
    TextView mMinute;
    @BindView(R.id.center)
    TextView center;
    @BindView(R.id.left)
    ImageView mLeftImg;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper; both the
     * refresh loop and its cancellation go through it.
     */
    private final Handler handler = new Handler();
    /**
     * sp holds the chosen mode and the personal-settings snapshot; noteSp only holds the "tag"
     * flag marking the mode note as already shown.
     */
    private SharedPreferencesUtils sp, noteSp;
    /**
     * The mode ids double as the multiplier in setTime, so super mode estimates three times the
     * personal time and smart mode twice.
     */
    public static final int PERSONAL_MODE = 1;
    public static final int SMART_MODE = 2;
    public static final int SUPER_MODE = 3;
    /**
     * Request code for the location settings page, matched in onActivityResult.
     */
    public static int ACTION_LOCATION_SOURCE_SETTINGS = 1001;
    private WifiManager wifiManager;
    private AudioManager audioManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by each run of the refresh runnable and cleared on cancellation; stopThread checks it
     * before removing callbacks.
     */
    private boolean isRunning;

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        center.setText(R.string.battery);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageResource(R.drawable.ic_note_white);
        mLeftImg.getDrawable().setTint(ContextCompat.getColor(this, R.color.white));

    }

    @Override
    public void initUiAndListener() {
        // Order matters: initMode reads sp, and getPhoneSetting (reached from initMode) uses
        // audioManager and mBluetoothAdapter, so both must be set up first.
        initSharedUtils();
        initManager();
        initThread();
        initMode();

    }

    private void initMode() {
        // A stored -1 is treated as no mode chosen yet.
        if (!ComUtil.isEmpty(sp.getInt("choose")) && sp.getInt("choose") != -1) {
            setTime(sp.getInt("choose"));
            switch (sp.getInt("choose")) {
                case SMART_MODE:
                    setIcon(mSwitchButton1, mSwitchButton2, mSwitchButton3);
                    break;
                case SUPER_MODE:
                    setIcon(mSwitchButton2, mSwitchButton1, mSwitchButton3);
                    break;
                case PERSONAL_MODE:
                    setIcon(mSwitchButton3, mSwitchButton1, mSwitchButton2);
                    // Takes a new snapshot each time the screen opens in personal mode, so the
                    // stored values follow whatever the user has changed since.
                    getPhoneSetting();
                    break;
                default:
                    // Any stored value outside 1 to 3 crashes the screen here.
                    throw new IllegalStateException("Unexpected value: " + sp.getInt("choose"));
            }
        } else {
            // With no saved mode, falls back to personal: stores choose=1, snapshots the current
            // settings and checks the third switch.
            setTime(1);
            getPhoneSetting();
            setIcon(mSwitchButton3, mSwitchButton1, mSwitchButton2);
        }
    }

    private void initThread() {
        BatteryConstant.iStopThread = this;
        BatteryConstant.iStartThread = this;
    }

    private void initSharedUtils() {
        sp = new SharedPreferencesUtils(this, "com.novagroup.purecleaner");
        noteSp = new SharedPreferencesUtils(this, "IS_BATTERY");
        if (noteSp.getInt("tag") == -1) {
            initModeNote();
        }
    }

    private void initManager() {
        audioManager = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Saves the current device settings; the lay3 branch of onClick reads back ScreenBrightness,
     * ScreenOffTime and Ringer and passes them to setUpPowerMode.
     */
    private void getPhoneSetting() {
        int screenBrightness = PowerSaveUtil.getScreenBrightness(this);
        int screenOffTime = PowerSaveUtil.getScreenOffTime(this);
        int ringerMode = audioManager.getRingerMode();
        Boolean isBluetooth = mBluetoothAdapter.isEnabled();
        Boolean isGps = PowerSaveUtil.checkGpsIsEnable(this);
        Boolean isWifi = PowerSaveUtil.checkWifiIsEnable(this);
        SharedPreferencesUtils.ContentValue brightnessValue = new SharedPreferencesUtils.ContentValue("ScreenBrightness", screenBrightness);
        SharedPreferencesUtils.ContentValue screenOffTimeValue = new SharedPreferencesUtils.ContentValue("ScreenOffTime", screenOffTime);
        SharedPreferencesUtils.ContentValue ringerValue = new SharedPreferencesUtils.ContentValue("Ringer", ringerMode);
        SharedPreferencesUtils.ContentValue bluetoothValue = new SharedPreferencesUtils.ContentValue("mIsBlueTooth", isBluetooth);
        SharedPreferencesUtils.ContentValue gpsValue = new SharedPreferencesUtils.ContentValue("IsGps", isGps);
        SharedPreferencesUtils.ContentValue wifiValue = new SharedPreferencesUtils.ContentValue("isWifi", isWifi);
        sp.putValues(brightnessValue, screenOffTimeValue, ringerValue, bluetoothValue, gpsValue, wifiValue);
    }

    /**
     * Settings.System.putInt needs write-settings permission, which is why onClick checks canWrite
     * on M and above. wifiOp 0 also turns off Wi-Fi and Bluetooth. Any other value, such as the
     * 3 PERSONAL_MODE passes, leaves the radios alone.
     */
    private void setUpPowerMode(int screenBrightness, int screenOffTime, int ringerMode, int wifiOp) {
        BatteryConstant.currentBrightnessValue = screenBrightness;
        BatteryConstant.changedBrightness(getApplicationContext());

        /* Setting screen off time */
        Settings.System.putInt(getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);

        /* Setting ringer mode */
        try {
            audioManager.setRingerMode(ringerMode);
        } catch (SecurityException e) {
            // From N on, turning silent on or off needs Do Not Disturb access. Without it the
            // ringer stays as it is and the rest of the mode still applies.
            e.printStackTrace();
        }
        if (wifiOp == 0) {
            wifiManager.setWifiEnabled(false);
            mBluetoothAdapter.disable();
            // Location is not turned off in code; instead its settings page opens with a request
            // code, and onActivityResult then goes on to Wi-Fi settings. Wi-Fi settings open here
            // directly only when GPS is off and Wi-Fi still reports enabled.
            if (PowerSaveUtil.checkGpsIsEnable(this)) {
                startActivityForResult(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS), ACTION_LOCATION_SOURCE_SETTINGS);
            } else if (PowerSaveUtil.checkWifiIsEnable(this)) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Second step of the chain started in setUpPowerMode: after returning from location
        // settings, Wi-Fi settings open only if Wi-Fi is still on.
        if (requestCode == ACTION_LOCATION_SOURCE_SETTINGS && PowerSaveUtil.checkWifiIsEnable(this)) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    /**
     * The first argument gets the checked image and the other two are cleared; callers pass
     * switch1 for smart, switch2 for super and switch3 for personal.
     */
    private void setIcon(ImageView checked, ImageView unchecked, ImageView otherUnchecked) {
        checked.setImageResource(R.mipmap.checked);
        unchecked.setImageResource(R.mipmap.uncheck);
        otherUnchecked.setImageResource(R.mipmap.uncheck);
    }

    private void setTime(int choose) {
        // Saves the mode before computing, so a reopened screen restores both the switch and this
        // estimate.
        SharedPreferencesUtils.ContentValue contentValue = new SharedPreferencesUtils.ContentValue("choose", choose);
        sp.putValues(contentValue);
        int hours;
        int minutes;
        int totalMinutes;
        // The cast truncates the base before multiplying by the mode. Example: capacity 3000 and
        // progress 50 give 3000*0.01*0.0133*50 = 19.95, plus 270 = 289.95, cast to 289; times
        // SUPER_MODE 3 gives 867, shown as 14 h 27 min.
        totalMinutes = (int) (BatteryConstant.getBatteryCapacity(getBaseContext()) * 0.01 * 0.0133 * BatteryConstant.progress + 270.0) * choose;
        hours = 0;
        // Below 60 the hour stays 0 and all of totalMinutes is minutes.
        if (totalMinutes >= 60) {
            hours = totalMinutes / 60;
            minutes = totalMinutes - hours * 60;
        } else {
            minutes = totalMinutes;
        }
        mHour.setText(String.valueOf(hours));
        mMinute.setText(String.valueOf(minutes));
    }

    @Override
    protected String getPageEvent() {
        return "PAGE_BATTERY";
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            BatteryConstant.setCurrentBrightnessValue(getBaseContext());
            mWaveLoadingView.setProgressValue(BatteryConstant.progress);
            mWaveLoadingView.setCenterTitle(BatteryConstant.progress + "%");
            // At 10% or below the gauge turns red; above that it is white.
            if (BatteryConstant.progress <= 10) {
                mWaveLoadingView.setBorderColor(ContextCompat.getColor(getBaseContext(), R.color.red_transparent));
                mWaveLoadingView.setWaveColor(ContextCompat.getColor(getBaseContext(), R.color.red1));
            } else {
                mWaveLoadingView.setBorderColor(ContextCompat.getColor(getBaseContext(), R.color.white_transparent));
                mWaveLoadingView.setWaveColor(ContextCompat.getColor(getBaseContext(), R.color.white_1));
            }
            // Reposts itself every 500 ms until the handler's callbacks are removed.
            handler.postDelayed(this, 500);
        }
    };

    @Override

    public void startThread() {
        // Runs the first pass immediately when called on the UI thread, and otherwise queues it
        // there.
        runOnUiThread(runnable);
    }

    @Override
    public void stopThread() {
        if (isRunning) {
            // Clears every pending message on this handler, which carries only the refresh
            // runnable.
            handler.removeCallbacksAndMessages(null);
            isRunning = false;
        }
    }


    @Override
    public void onStart() {
        // Restarts the loop that onPause cancelled.
        runOnUiThread(runnable);
        super.onStart();
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Drops the references initThread set, unless a newer screen has taken them over.
        if (BatteryConstant.iStopThread == this) {
            BatteryConstant.iStopThread = null;
            BatteryConstant.iStartThread = null;
        }
        super.onDestroy();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_battery_saver;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @OnClick({R.id.left, R.id.right_img})
    public void onClickBack(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right_img:
                initModeNote();
                break;
        }
    }

    @OnClick({R.id.lay1, R.id.lay2, R.id.lay3})
    public void onClick(View v) {
        // On the first tap of any mode, sets "unused" in IS_VIEW_USER to 1.
        SharedPreferencesUtils viewUserSp = new SharedPreferencesUtils(this, "IS_VIEW_USER");
        if (viewUserSp.getInt("unused") == -1) {
            SharedPreferencesUtils.ContentValue cont = new SharedPreferencesUtils.ContentValue("unused", 1);
            viewUserSp.putValues(cont);
        }

        switch (v.getId()) {
            case R.id.lay1:
                FbLogEventUtil.logEvent("BATTERY_SMART_MODE");
                MobclickAgent.onEvent(this, "BATTERY_SMART_MODE");
                // Smart and super modes are refused while charging, with a toast; personal mode
                // has no such check.
                if (PowerSaveUtil.isCharging(this)) {
                    ToastUtils.showShortToast(getString(R.string.Charging));
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (Settings.System.canWrite(this)){
                        setIcon(mSwitchButton1, mSwitchButton2, mSwitchButton3);
                        // Smart profile: brightness 26, a 30000 ms (30 s) screen timeout, ringer
                        // mode 0 (RINGER_MODE_SILENT), and wifiOp 0 so the radios go off.
                        setUpPowerMode(26, 30000, 0, 0);
                        setTime(SMART_MODE);
                    }else {
                        startActionIntent();
                    }
                }else {
                    setIcon(mSwitchButton1, mSwitchButton2, mSwitchButton3);
                    setUpPowerMode(26, 30000, 0, 0);
                    setTime(SMART_MODE);
                }


                break;
            case R.id.lay2:
                FbLogEventUtil.logEvent("BATTERY_SUPER_MODE");
                MobclickAgent.onEvent(this, "BATTERY_SUPER_MODE");
                if (PowerSaveUtil.isCharging(this)) {
                    ToastUtils.showShortToast(getString(R.string.Charging));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        // Super mode clears processes first, then applies brightness 13, a 15 s
                        // timeout, silent ringer and radios off.
                        PowerSaveUtil.CleanProcesses(this);
                        setIcon(mSwitchButton2, mSwitchButton1, mSwitchButton3);
                        setUpPowerMode(13, 15000, 0, 0);
                        setTime(SUPER_MODE);
                    }else {
                        startActionIntent();
                    }
                } else {
                    PowerSaveUtil.CleanProcesses(this);
                    setIcon(mSwitchButton2, mSwitchButton1, mSwitchButton3);
                    setUpPowerMode(13, 15000, 0, 0);
                    setTime(SUPER_MODE);
                }

                break;
            case R.id.lay3:
                FbLogEventUtil.logEvent("BATTERY_MINE_MODE");
                MobclickAgent.onEvent(this, "BATTERY_MINE_MODE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        setIcon(mSwitchButton3, mSwitchButton1, mSwitchButton2);
                        // Restores the snapshot taken by getPhoneSetting; wifiOp 3 leaves the
                        // radios unchanged.
                        setUpPowerMode(sp.getInt("ScreenBrightness"), sp.getInt("ScreenOffTime"), sp.getInt("Ringer"), 3);
                        setTime(PERSONAL_MODE);
                    } else {
                        startActionIntent();
                    }
                }else {
                    setIcon(mSwitchButton3, mSwitchButton1, mSwitchButton2);
                    setUpPowerMode(sp.getInt("ScreenBrightness"), sp.getInt("ScreenOffTime"), sp.getInt("Ringer"), 3);
                    setTime(PERSONAL_MODE);
                }
                break;
        }
    }

    /**
     * Shows the mode explanation popup, either on demand from the toolbar icon or automatically
     * the first time.
     */
    private void initModeNote() {
        FbLogEventUtil.logEvent("BATTERY_NOTE");
        MobclickAgent.onEvent(this, "BATTERY_NOTE");
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .asCustom(new CustomPopup(this))
                .show();
        // With tag set to 1, initSharedUtils stops showing the note automatically on later visits.
        SharedPreferencesUtils.ContentValue contentValue = new SharedPreferencesUtils.ContentValue("tag", 1);
        noteSp.putValues(contentValue);
    }

    private void startActionIntent(){
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI opens the write-settings toggle for this app rather than the general
        // list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        FbLogEventUtil.logEvent("ACTION_MANAGE_WRITE_SETTINGS");
        MobclickAgent.onEvent(this,"ACTION_MANAGE_WRITE_SETTINGS");
        // The guide starts 300 ms later, so it opens on top of the system settings page.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, ManageWriteSettingsGuideActivity.class));
        },300);

    }
}
