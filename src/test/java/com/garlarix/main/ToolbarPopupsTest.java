/*
 * Checks the battery, connect and settings popups of the capture screen's toolbar. Before each
 * test, connect resets Phone and starts a simulated slider at position 500 on a track from 100 to
 * 1500. It then opens the capture screen connected to that slider. Each test clicks a toolbar icon
 * and then checks several things: the popup dialog the capture screen keeps in a field, the
 * intents the application started, and the stored preferences.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;
import android.widget.TextView;

import com.garlarix.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ble.PacketCodec;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: the battery, connect-other-device and settings popups of the device screens' toolbar,
 * on the capture menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarPopupsTest {

    Slider slider;
    CaptureActivity capture;

    @Before
    public void connect() throws Exception {
        Phone.reset();
        slider = Slider.start(Phone.ADDRESS, 500, 100, 1500);
        capture = Phone.connect(slider, CaptureActivity.class).get();
    }

    /**
     * Each call takes the oldest intent not yet taken, so a test must read the intents in the
     * order they were started.
     */
    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void batteryPopupShowsTheRangeOfTheReportedLevel() {
        // Indexed by battery level. Index 0 is never read, because the loop stops at level 1. For
        // example, level 2 expects "Battery level main unit 50 - 25%".
        String[] ranges = {"", "25 - 0%", "50 - 25%", "75 - 50%", "100 - 75%"};
        // Expected icon resources, indexed by level the same way. Level 1 expects the red 25 icon.
        int[] icons = {0, R.drawable.battery_25_red, R.drawable.battery_50, R.drawable.battery_75, R.drawable.battery_100};
        Dialog open = null;
        // The loop counts down from 4 to 1, so each pass reports a level that differs from the one
        // before.
        for (int level = 4; level >= 1; level--) {
            // (the app averages the recent battery readings: from none here)
            PacketCodec.shortBatteryHistory.clear();
            slider.battery = level;
            slider.reportBattery();
            // Lets the battery report reach the screen before the icon and popup are checked.
            Phone.idle(100);
            // Compares the resource id the icon's drawable was loaded from.
            assertEquals(icons[level], shadowOf(capture.batteryIcon.getDrawable()).getCreatedFromResId());
            capture.batteryIcon.performClick();
            // the popup already open closes first
            if (open != null) assertFalse(open.isShowing());
            // The dialog is kept so the next pass can check that clicking the icon again closed
            // it.
            open = capture.batteryPopup;
            assertTrue(open.isShowing());
            assertEquals("Battery level main unit " + ranges[level], ((TextView) open.findViewById(R.id.tvBattery)).getText().toString());
        }
    }

    @Test
    public void connectOtherDeviceForgetsTheSliderAndOpensTheConnectScreen() {
        capture.bluetoothIcon.performClick();
        capture.connectPopup.findViewById(R.id.btnConnectOtherDevice).performClick();
        // The intent is taken right after the click, before the checks below.
        Intent next = nextStarted();
        assertFalse(capture.connectPopup.isShowing());
        assertFalse(slider.connected);
        assertFalse(AppPreferences.sharedPreferences.contains("CURRENT_DEVICE"));
        assertEquals(ConnectPhoneActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals needs the flags to be exactly these two, so any other flag on the intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void settingsSwitchModesOpenTheLinksAndShareTheLog() {
        capture.settingIcon.performClick();
        Dialog settings = capture.settingPopup;
        // slow mode and metric units are on until switched off
        Switch slowMode = settings.findViewById(R.id.switchMode);
        Switch metric = settings.findViewById(R.id.switchMetric);
        // In the fresh preferences of each test, both switches start checked.
        assertTrue(slowMode.isChecked() && metric.isChecked());
        slowMode.performClick();
        metric.performClick();
        // The default given here is true, so false proves that the click stored false.
        assertFalse(AppPreferences.getBoolean("SLOW_MODE", true));
        assertFalse(AppPreferences.getBoolean("MODE_METRIC", true));

        settings.findViewById(R.id.btnUpdateFirmware).performClick();
        // Opening the store link also closes the settings popup.
        assertFalse(settings.isShowing());
        assertEquals("market://details?id=com.example.railcam", nextStarted().getDataString());
        // Reopening the popup shows the stored slow-mode value, not the default.
        capture.settingIcon.performClick();
        assertFalse(((Switch) capture.settingPopup.findViewById(R.id.switchMode)).isChecked());
        capture.settingPopup.findViewById(R.id.btnHelp).performClick();
        assertEquals("https://support.example/hc/en-us", nextStarted().getDataString());

        // the log goes out through the app's file provider
        capture.settingIcon.performClick();
        capture.settingPopup.findViewById(R.id.btnShareLog).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Checks the full content URI the file provider gave for the log file.
        assertEquals("content://com.garlarix.main.provider/log/LOGFILE.txt", log.toString());
        // The shared file must exist in the external cache directory and hold at least one byte.
        assertTrue(new File(capture.getExternalCacheDir(), "Wiral/LOGFILE.txt").length() > 0);
    }
}
