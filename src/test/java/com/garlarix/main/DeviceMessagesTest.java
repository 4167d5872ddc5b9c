package com.garlarix.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlarix.MyApp;
import com.garlarix.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.model.DeviceData;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: what the slider reports, on the capture menu: telemetry, error reports with their
 * dialogs and acknowledgements, low battery, a dropped connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessagesTest {

    Slider slider;
    CaptureActivity capture;

    @Before
    public void connect() throws Exception {
        Phone.reset();
        slider = Slider.start(Phone.ADDRESS, 500, 100, 1500);
        capture = Phone.connect(slider, CaptureActivity.class).get();
    }

    // the commands the app wrote since mark, leaving out the capture menu's 2 s status poll (21, 18)
    String sentSince(int mark) {
        StringBuilder sent = new StringBuilder();
        for (byte[] packet : new ArrayList<>(slider.written.subList(mark, slider.written.size()))) {
            if (packet[0] != 0x15 && packet[0] != 0x12) sent.append(String.format(" %02X", packet[0]));
        }
        return sent.toString().trim();
    }

    // where the commands written from now on begin
    int mark() {
        Phone.idle(100);
        return slider.written.size();
    }

    @Test
    public void telemetryFillsDeviceDataAndTheBatteryIcon() {
        DeviceData data = MyApp.instance.deviceData;
        assertEquals(500, data.position);
        assertTrue(data.left && data.right);
        assertEquals(100, data.leftPosition);
        assertEquals(1500, data.rightPosition);
        assertEquals(R.drawable.battery_100, shadowOf(capture.batteryIcon.getDrawable()).getCreatedFromResId());

        // later telemetry: the unit moved by hand, its battery runs low
        // (the app averages the recent battery readings: from none here)
        ble.PacketCodec.longBatteryHistory.clear();
        slider.position = 800;
        slider.battery = 1;
        capture.sendCommand19();
        Phone.idle(100);
        assertEquals(800, MyApp.instance.deviceData.position);
        assertEquals(R.drawable.battery_25_red, shadowOf(capture.batteryIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRequestWithoutDataIsNotSent() {
        int mark = mark();
        capture.getDeviceManager().sendRequest(new app.model.BleRequest());
        assertEquals("", sentSince(mark));
    }

    @Test
    public void anEndNotSetShowsItsDialogUntilTheSliderHasBoth() {
        slider.leftEnd = null;
        capture.sendCommand19();
        Phone.idle(100);
        Dialog dialog = capture.endNotSetDialog;
        assertTrue(dialog.isShowing());
        // the next telemetry marks the end that is set, and polls on
        capture.sendCommand19();
        Phone.idle(100);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.llLeft).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llRight).getVisibility());
        // the left end set on the slider: the dialog shows it and closes 2 s later
        slider.pressEndButton(true, 100);
        Phone.idle(100);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llLeft).getVisibility());
        assertTrue(dialog.isShowing());
        Phone.idle(2000);
        assertFalse(dialog.isShowing());
        assertFalse(capture.isFinishing());

        // its button leads to the end-points screen instead
        slider.rightEnd = null;
        capture.sendCommand19();
        Phone.idle(100);
        capture.endNotSetDialog.findViewById(R.id.btnBackMenu).performClick();
        Phone.idle(10);
        assertEquals(SetEndPointsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void errorReportsShowTheirDialogAndAreAcknowledged() {
        int mark = mark();
        slider.reportError(0xD1);
        Phone.idle(100);
        assertTrue(capture.mainUnitLostDialog.isShowing());
        assertEquals("24", sentSince(mark));
        capture.mainUnitLostDialog.findViewById(R.id.btnBackToMainMenu).performClick();
        assertFalse(capture.mainUnitLostDialog.isShowing());

        // a crash is acknowledged and the motor stopped
        mark = mark();
        slider.reportError(0xD2);
        Phone.idle(100);
        assertTrue(capture.crashDetectDialog.isShowing());
        assertEquals("24 14", sentSince(mark));
        capture.crashDetectDialog.findViewById(R.id.btnOk).performClick();
        assertFalse(capture.crashDetectDialog.isShowing());

        mark = mark();
        slider.reportError(0xD4);
        slider.reportError(0xD5);
        Phone.idle(100);
        assertTrue(capture.overheatingDialog.isShowing());
        assertEquals("24", sentSince(mark));
        capture.overheatingDialog.findViewById(R.id.btnBack).performClick();
        assertFalse(capture.overheatingDialog.isShowing());

        // a stop from the slider stops the motor and leaves the screen
        mark = mark();
        slider.reportError(0xD3);
        Phone.idle(100);
        assertEquals("14", sentSince(mark));
        assertTrue(capture.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    void lowBattery(int count) {
        for (int i = 0; i < count; i++) {
            slider.reportLowBattery();
            Phone.idle(100);
        }
    }

    // the app times the reports by the wall clock, which the test's simulated time does not move:
    // a stored time is moved back instead
    void movedBack(String key, long ms) {
        AppPreferences.editor.putLong(key, AppPreferences.sharedPreferences.getLong(key, 0) - ms).apply();
    }

    @Test
    public void lowBatteryShowsAfter18ReportsWithin15sThenNotFor10Minutes() {
        int mark = mark();
        lowBattery(17);
        assertNull(capture.lowBatteryDialog);
        lowBattery(1);
        Dialog dialog = capture.lowBatteryDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Battery: 100 - 75%", ((TextView) dialog.findViewById(R.id.tvBatterPercent)).getText().toString());
        // every report is acknowledged
        assertEquals(String.join(" ", Collections.nCopies(18, "24")), sentSince(mark));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        lowBattery(18);
        assertSame(dialog, capture.lowBatteryDialog);

        // 10 minutes later, 18 reports over more than 15 s are not enough
        movedBack("LOW_BATTERY_DIALOG_TIME", 10 * 60 * 1000);
        lowBattery(17);
        movedBack("BATTERY_NOTIFY_TIME", 16 * 1000);
        lowBattery(1);
        assertSame(dialog, capture.lowBatteryDialog);
        // the next report starts a new window, and 18 more within 15 s show it again
        lowBattery(19);
        assertNotSame(dialog, capture.lowBatteryDialog);
        assertTrue(capture.lowBatteryDialog.isShowing());
    }

    @Test
    public void aDroppedConnectionShowsConnectionLostWhichLeadsToTheConnectScreen() {
        slider.dropConnection();
        Phone.idle(100);
        Dialog lost = capture.connectionLostDialog;
        assertTrue(lost.isShowing());
        lost.findViewById(R.id.btnBackToMainMenu).performClick();
        Phone.idle(10);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConnectPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(capture.isFinishing());
    }
}
