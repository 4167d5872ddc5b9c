/*
 * Drives the connect path from ConnectPhoneInfo through ConnectPhoneActivity to CaptureActivity or
 * SetEndPointsActivity, against a Slider started with a given position and ends. screen holds the
 * controller of the activity in front; next moves it to the activity that screen started, and
 * close destroys the last one. waitForConnection polls slider.connected. Two helpers lead to the
 * failure dialogs: notFound scans with no slider started, and couldNotConnect intercepts the GATT
 * connection so it never completes. The tests then check each dialog's Yes, which tries again, and
 * No, which finishes the screen.
 */
package com.garlarix.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garlarix.MyApp;
import com.garlarix.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import ble.BluetoothHelper;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5 (connect) and job 6 (set end points): the capture path from the connect info screen, with
 * the slider stand-in beside the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * The slider and Phone share this address, so the scan, the GATT connection and the stored
     * CURRENT_DEVICE all refer to it.
     */
    static final String ADDRESS = Phone.ADDRESS;
    Slider slider;
    /**
     * The wildcard lets the field hold each screen's controller in turn.
     */
    ActivityController<? extends Activity> screen;

    @Before
    public void reset() throws Exception {
        Phone.reset();
    }

    // the screen shown last closes, so that nothing of it runs on in later tests
    @After
    public void close() {
        // screen stays null in tests that fail before a screen is built. A screen that is already
        // destroyed is not driven through destroy again.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    void idle(long ms) {
        Phone.idle(ms);
    }

    // the screen the current one started
    <T extends Activity> T next(Class<T> expected) {
        ActivityController<T> next = Phone.open(screen, expected);
        // Moving screen forward lets next calls chain, and it leaves close the controller of the
        // screen shown last.
        screen = next;
        return next.get();
    }

    // home's capture button while not connected opens the info screen; Continue opens the connect
    // screen, which scans
    ConnectPhoneActivity openConnect() {
        screen = Robolectric.buildActivity(ConnectPhoneInfo.class).setup();
        screen.get().findViewById(R.id.btnContinue).performClick();
        ConnectPhoneActivity connect = next(ConnectPhoneActivity.class);
        // it opens above the info screen
        Phone.task(connect, 2);
        return connect;
    }

    // scan, connection, notifications and the first telemetry
    void waitForConnection() {
        // This waits up to 100 × 100 ms, about 10 s, then asserts with a readable message.
        for (int i = 0; i < 100 && !slider.connected; i++) idle(100);
        assertTrue("the app did not connect", slider.connected);
        idle(1000);
    }

    Dialog shownDialog(Dialog dialog) {
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void continueConnectsToTheSliderAndOpensCapture() {
        slider = Slider.start(ADDRESS, 500, 100, 1500);
        ConnectPhoneActivity connect = openConnect();
        waitForConnection();
        // Exactly one BluetoothGatt on the device shows that the app made a single connection.
        assertEquals(1, shadowOf(slider.device).getBluetoothGatts().size());
        assertTrue(slider.notifying);
        assertEquals(View.VISIBLE, connect.binding.llConnected.getVisibility());
        // The empty default makes a missing CURRENT_DEVICE key fail the comparison.
        assertEquals(ADDRESS, AppPreferences.sharedPreferences.getString("CURRENT_DEVICE", ""));
        next(CaptureActivity.class);
        // The right end, 1500, reaches deviceData from the slider's telemetry.
        assertEquals(1500, MyApp.instance.deviceData.rightPosition);
    }

    @Test
    public void endsNotSetOpenEndPointsWhichGoesOnOnceTheyAreSet() {
        // Null ends make the slider report neither end set, so the connect screen opens
        // SetEndPointsActivity instead of capture.
        slider = Slider.start(ADDRESS, 500, null, null);
        openConnect();
        waitForConnection();
        SetEndPointsActivity endPoints = next(SetEndPointsActivity.class);
        idle(500);
        assertEquals(View.VISIBLE, endPoints.binding.llNotSet.getVisibility());
        assertEquals(View.INVISIBLE, endPoints.binding.llLeft.getVisibility());

        slider.pressEndButton(true, 100);
        idle(500);
        assertEquals(View.VISIBLE, endPoints.binding.llLeft.getVisibility());
        assertEquals(View.INVISIBLE, endPoints.binding.llRight.getVisibility());
        // peekNextStartedActivity does not remove the intent, so with one end set nothing has been
        // started yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        slider.pressEndButton(false, 1500);
        idle(500);
        assertEquals(View.VISIBLE, endPoints.binding.llSet.getVisibility());
        // the set ends are acknowledged, and Capture opens a second later
        assertEquals(0x24, slider.written.get(slider.written.size() - 1)[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // After one more second, capture is started and the end-points screen finishes.
        idle(1000);
        next(CaptureActivity.class);
        assertTrue(endPoints.isFinishing());
    }

    @Test
    public void endsUnder300ApartMustBeSetAgain() {
        // Ends at 100 and 399 are 299 apart, one short of 300.
        slider = Slider.start(ADDRESS, 500, 100, 399);
        openConnect();
        waitForConnection();
        SetEndPointsActivity endPoints = next(SetEndPointsActivity.class);
        idle(1500);
        Dialog shortDistance = shownDialog(endPoints.shortDistanceDialog);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // exactly 300 apart is enough
        slider.pressEndButton(false, 400);
        idle(1500);
        assertFalse(shortDistance.isShowing());
        next(CaptureActivity.class);
    }

    // no slider nearby: the scan window ends empty
    ConnectPhoneActivity notFound() {
        ConnectPhoneActivity connect = openConnect();
        // No Slider has been started here, so the scan runs its full SCAN_PERIOD without finding
        // anything.
        idle(BluetoothHelper.SCAN_PERIOD);
        // The message is compared with the string resource, not with literal text.
        assertEquals(connect.getString(R.string.device_not_found), text(shownDialog(connect.notFoundDialog), R.id.tvMsg));
        return connect;
    }

    // a slider seen in the scan that does not take the connection: 20 s later the app gives up
    ConnectPhoneActivity couldNotConnect() {
        slider = Slider.start(ADDRESS, 500, 100, 1500);
        // An interceptor that does nothing swallows the connection attempt, so the GATT never
        // reports a connection.
        shadowOf(slider.device).setGattConnectionInterceptor(gatt -> { });
        ConnectPhoneActivity connect = openConnect();
        // 250 × 100 ms is 25 s, past the 20 s after which the app gives up.
        for (int i = 0; i < 250; i++) idle(100);
        assertEquals(connect.getString(R.string.lbl_device_not_connect), text(shownDialog(connect.failedDialog), R.id.tvMsg));
        return connect;
    }

    @Test
    public void notFoundYesScansAgain() {
        ConnectPhoneActivity connect = notFound();
        connect.notFoundDialog.findViewById(R.id.btnYes).performClick();
        assertFalse(connect.notFoundDialog.isShowing());
        // the slider switched on meanwhile is found and connected
        slider = Slider.start(ADDRESS, 500, 100, 1500);
        waitForConnection();
        next(CaptureActivity.class);
    }

    @Test
    public void notFoundNoLeavesTheConnectScreen() {
        ConnectPhoneActivity connect = notFound();
        connect.notFoundDialog.findViewById(R.id.btnNo).performClick();
        assertFalse(connect.notFoundDialog.isShowing());
        assertTrue(connect.isFinishing());
    }

    @Test
    public void couldNotConnectYesConnectsAgain() {
        ConnectPhoneActivity connect = couldNotConnect();
        // Putting slider::onConnect back as the interceptor lets the retry connect.
        shadowOf(slider.device).setGattConnectionInterceptor(slider::onConnect);
        connect.failedDialog.findViewById(R.id.btnYes).performClick();
        assertFalse(connect.failedDialog.isShowing());
        waitForConnection();
        next(CaptureActivity.class);
    }

    @Test
    public void couldNotConnectNoLeavesTheConnectScreen() {
        ConnectPhoneActivity connect = couldNotConnect();
        connect.failedDialog.findViewById(R.id.btnNo).performClick();
        assertFalse(connect.failedDialog.isShowing());
        assertTrue(connect.isFinishing());
    }
}
