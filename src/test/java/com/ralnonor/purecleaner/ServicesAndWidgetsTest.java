/*
 * Tests for the popup, the two battery services, the home screen receivers, the preference wrapper
 * and the click throttle. They run on AppTestBase's helpers, with the sticky battery intent and
 * looper clock controlled directly.
 */
package com.ralnonor.purecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.ralnonor.purecleaner.service.BatteryService;
import com.ralnonor.purecleaner.service.TemperatureService;
import com.ralnonor.purecleaner.ui.aboutUs.PrivacyPolicyActivity;
import com.ralnonor.purecleaner.ui.main.MainActivity;
import com.ralnonor.purecleaner.util.ComUtil;
import com.ralnonor.purecleaner.util.SharedPreferencesUtils;
import com.ralnonor.purecleaner.widget.MyClickText;
import com.ralnonor.purecleaner.widget.PrivacyPolicyPopup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class ServicesAndWidgetsTest extends AppTestBase {

    /**
     * Each test checks the posted notifications through this manager's shadow.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void privacyPopupLinksThePolicyAndReportsCancelAndConfirm() {
        PrivacyPolicyActivity host = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        List<Integer> answers = new ArrayList<>();
        // answers::add collects every code the popup reports, in order.
        PrivacyPolicyPopup popup = new XPopup.Builder(host).asCustom(new PrivacyPolicyPopup(host, answers::add));
        popup.show();
        TextView content = popup.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span in the text and expects it to cover exactly the
        // PrivacyPolicy string.
        MyClickText link = text.getSpans(0, text.length(), MyClickText.class)[0];
        assertEquals(host.getString(R.string.PrivacyPolicy),
                text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        TextPaint paint = new TextPaint();
        // The span's drawing must set blue and an underline on the paint.
        link.updateDrawState(paint);
        assertEquals(host.getColor(R.color.blue), paint.getColor());
        assertTrue(paint.isUnderlineText());
        link.onClick(content);
        // A tap on the link must start PrivacyPolicyActivity.
        open(shadowOf(host).getNextStartedActivity(), PrivacyPolicyActivity.class);

        popup.findViewById(R.id.tv_cancel).performClick();
        // A null parent means the popup has left the window.
        assertNull(popup.getParent());
        popup.show();
        popup.findViewById(R.id.tv_confirm).performClick();
        assertNull(popup.getParent());
        // Cancel is expected to report 3 and confirm 4, in the order they were pressed.
        assertEquals(List.of(3, 4), answers);
    }

    @Test
    public void batteryServiceKeepsOneOngoingNotificationWhileItRuns() {
        // create registers the receiver first, so the battery broadcasts sent afterwards reach it.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        battery(57, 312, 4200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(56, 315, 4150, BatteryManager.BATTERY_STATUS_DISCHARGING);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // Only the second reading remains: 315 becomes 31.5 and 4150 mV becomes 4.15 V.
        assertEquals("Battery 56% · 31.5 °C · 4.15 V", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        service.destroy();
        // Destroying the service must cancel its notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void temperatureServiceWarnsFromFortyFiveDegrees() {
        ServiceController<TemperatureService> service = Robolectric.buildService(TemperatureService.class).create();
        // 449 is 44.9 °C, just under the threshold, so nothing is posted.
        battery(50, 449, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // 450 is exactly 45.0 and reaches the ≥ test.
        battery(50, 450, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(app.getString(R.string.temperature_high),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Dropping back below the threshold must cancel the warning.
        battery(50, 449, 4000, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        service.destroy();
    }

    @Test
    public void homeReceiversLogScansAndPackageChanges() {
        // The home screen is expected to register the receivers, so the broadcasts below reach
        // them.
        Robolectric.setupActivity(MainActivity.class);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        idle(0);
        assertTrue(logged("UnInstallReceiver", Intent.ACTION_PACKAGE_REMOVED + " package:com.example.gone"));
        // Only a scan-file action followed by some file URI is expected, because the exact path
        // depends on the storage added in AppTestBase.
        assertTrue(ShadowLog.getLogsForTag("ScannerReceiver").stream()
                .anyMatch(item -> item.msg.startsWith(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + " file:")));
    }

    @Test
    public void preferencesGiveMinusOneForMissingIntAndKeepEachType() {
        SharedPreferencesUtils preferences = new SharedPreferencesUtils(app, "rules");
        // The defaults for a missing key: -1 for ints and null for strings.
        assertEquals(-1, preferences.getInt("missing"));
        assertNull(preferences.getString("missing"));
        // All three pairs go through a single putValues call and one apply.
        preferences.putValues(new SharedPreferencesUtils.ContentValue("text", "first"),
                new SharedPreferencesUtils.ContentValue("number", 2),
                new SharedPreferencesUtils.ContentValue("flag", true));
        assertEquals("first", preferences.getString("text"));
        assertEquals(2, preferences.getInt("number"));
        // Read straight from the file named "rules", because the wrapper has no boolean getter;
        // mode 0 is MODE_PRIVATE.
        assertTrue(app.getSharedPreferences("rules", 0).getBoolean("flag", false));
    }

    @Test
    public void fastClickAcceptsAgainOnlyAfterTheInterval() {
        // Accepted, because AppTestBase set the last click one interval in the past.
        assertTrue(ComUtil.isFastClick());
        idle(999);
        // 999 ms after the accepted click is still inside the interval, so it is refused.
        assertFalse(ComUtil.isFastClick());
        idle(1);
        // Exactly 1000 ms is accepted and becomes the new start, so the call straight after is
        // refused.
        assertTrue(ComUtil.isFastClick());
        assertFalse(ComUtil.isFastClick());
    }
}
