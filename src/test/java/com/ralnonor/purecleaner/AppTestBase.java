/*
 * Robolectric base class for the tests. It resets static click state before each test, adds shared
 * storage, and offers helpers to send the sticky battery intent, run the main looper, grant or
 * deny app ops, click views, open the next started screen and answer permission requests. The
 * helpers that deliver something end with idle(0), so queued main-thread work has run before the
 * next assertion.
 */
package com.ralnonor.purecleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;

import com.ralnonor.purecleaner.util.ComUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * What the tests share: the battery broadcast, the clock, app-op grants, the log and the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Robolectric's application for the current test, created fresh for each test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastClick() {
        // Application statics outlive a test; the click clock starts again in each one.
        ReflectionHelpers.setStaticField(ComUtil.class, "lastClickTime", -1000L);
        // A phone has shared storage; Robolectric's starts with none.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** The sticky battery broadcast: level in %, tenths of a degree Celsius, millivolts. */
    protected void battery(int level, int temperature, int voltage, int status) {
        // Being sticky, it reaches receivers registered before or after this call, and
        // PowerSaveUtil.isCharging can read it back.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivers the queued broadcast to the receivers before returning.
        idle(0);
    }

    protected static boolean logged(String tag, String message) {
        // Exact message match on that tag; a partial match needs getLogsForTag directly, as
        // ServicesAndWidgetsTest does.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    protected static void idle(long millis) {
        // Advances the main looper clock, which SystemClock.elapsedRealtime also reads, and runs
        // the tasks due by then; 0 runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void appOp(String op, boolean allowed) {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED makes the op look refused for this app's uid and package; MODE_ALLOWED
        // makes it look granted.
        shadowOf(appOps).setMode(op, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs any work the click posted before the caller checks the result.
        idle(0);
    }

    /** Checks the next started screen and opens it as the system would: created and resumed. */
    protected static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Fails the test when the intent targets a different class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, as the system would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The system's answer to the last runtime permission request, the same for each one. */
    protected static void answerPermissions(Activity activity, int result) {
        // Robolectric records a permission request as a started activity whose intent lists the
        // requested names.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested name gets the same result, for example all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Sent back as the result of that same request intent, which the activity receives as its
        // permission answer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(0);
    }
}
