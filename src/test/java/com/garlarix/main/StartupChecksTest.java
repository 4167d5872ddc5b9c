package com.garlarix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the start-up checks, as the connect screen runs them on a new phone where nothing is
 * allowed yet and Bluetooth and GPS are off.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

    ConnectPhoneActivity screen;
    ShadowActivity.PermissionsRequest lastAnswered;

    @Before
    public void newPhone() throws Exception {
        Phone.reset();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.POST_NOTIFICATIONS");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen = Robolectric.buildActivity(ConnectPhoneActivity.class).setup().get();
    }

    LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    // the person answers the system's prompt, which must be a new one for the given code; after a
    // denial the system explains the permission (explain) unless it was denied for good
    void answer(int code, boolean allow, boolean explain) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotSame(lastAnswered, asked);
        assertEquals(code, asked.requestCode);
        lastAnswered = asked;
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        for (String permission : asked.requestedPermissions) {
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, explain);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // the next screen started for a result, past the system's permission prompts
    ShadowActivity.IntentForResult startedForResult(String action) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(screen).getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        assertNotNull(action, next);
        return next;
    }

    boolean scanning() {
        return !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty();
    }

    @Test
    public void eachCheckInTurnThenTheScan() {
        // location is explained first and asked on OK
        shownDialog().findViewById(R.id.btnBackMenu).performClick();
        answer(111, true, false);
        // then the Bluetooth permissions (API 31+) and notifications (API 33+)
        answer(114, true, false);
        answer(115, true, false);
        // then Bluetooth on, through the system's prompt
        ShadowActivity.IntentForResult enable = startedForResult(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        assertEquals(112, enable.requestCode);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(enable.intent, Activity.RESULT_OK, null);
        // then GPS: OK opens the location settings
        screen.gpsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle(10);
        ShadowActivity.IntentForResult settings = startedForResult("android.settings.LOCATION_SOURCE_SETTINGS");
        assertEquals(113, settings.requestCode);
        assertFalse(scanning());
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(scanning());
    }

    @Test
    public void aDenialExplainsThenAsksAgainOrOpensTheAppSettings() {
        shownDialog().findViewById(R.id.btnBackMenu).performClick();
        // denied once: OK asks again
        answer(111, false, true);
        shownDialog().findViewById(R.id.tvOkay).performClick();
        // denied for good: OK opens the app's settings page
        answer(111, false, false);
        Dialog denied = shownDialog();
        assertTrue(((TextView) denied.findViewById(R.id.tvPermission)).getText().toString().startsWith("Location permission is mandatory"));
        denied.findViewById(R.id.tvOkay).performClick();
        assertFalse(denied.isShowing());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("package:com.garlarix.main", settings.getDataString());

        // the Bluetooth permissions denied once: OK runs the checks, which ask again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // (the checks run again, as when the screen opens again)
        screen.startChecks();
        answer(114, false, true);
        assertTrue(((TextView) shownDialog().findViewById(R.id.tvPermission)).getText().toString().startsWith("Allow Bluetooth"));
        shownDialog().findViewById(R.id.tvOkay).performClick();
        answer(114, true, false);
        answer(115, true, false);
    }
}
