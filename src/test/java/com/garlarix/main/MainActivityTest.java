/*
 * Exercises MainActivity's start-up and home buttons. The app-version call goes to the local
 * server that AppServer.start runs, reached through the api.base.url system property. The version
 * result and the 1.2 firmware notice both appear in a dialog held in the firmwareDialog field, so
 * the version dialog replaces the firmware one in that field. The capture button's target depends
 * on whether a slider is connected and on its end points. The version call completes off the main
 * thread, so the tests idle in steps until the dialog title changes.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.garlarix.MyApp;
import com.garlarix.api_models.AppVersionRes;
import com.garlarix.log.AppLogger;
import com.garlarix.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ble.BluetoothHelper;
import server.AppServer;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 (home): the app-version call against the server stand-in, the version 1.2 popup and the
 * capture button's routing with the slider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void reset() throws Exception {
        // Must be set before any activity is built, because the app reads the base URL when it
        // makes its calls.
        System.setProperty("api.base.url", AppServer.start());
        // a fresh event bus, so that no screen of an earlier test receives this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private, so reflection opens it; with it null, EventBus.getDefault builds a
        // new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The BLE manager, Bluetooth helper and logger are cleared so each is built anew, and no
        // connection or log state carries over from an earlier test.
        MyApp.bleManager = null;
        BluetoothHelper.instance = null;
        AppLogger.instance = null;
    }

    // the user allows what the start-up checks ask for
    static void grantPermissions() {
        // Without these grants the start-up checks would ask for permissions instead of going on
        // to the version call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.POST_NOTIFICATIONS");
    }

    static void idle(long ms) {
        Phone.idle(ms);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    String tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the screen
        // it started itself.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appInfoWithAHigherVersionOffersTheUpdateAndStoresTheKey() throws Exception {
        grantPermissions();
        // Only create() runs here, so the firmware dialog can be captured before the version call
        // replaces the field.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // the first visit's firmware popup, below the update dialog that the version call brings
        Dialog firmware = controller.get().firmwareDialog;
        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        // At most 200 rounds of 50 ms, which is 10 s of simulated time; on timeout the assertion
        // below reports the wrong title.
        for (int i = 0; i < 200 && !main.getString(R.string.strAppUpdate).equals(text(main.firmwareDialog, R.id.tvTitle)); i++) idle(50);
        // dataCopy is the file the server answers from, so expected values come from what the
        // server actually returned.
        JsonObject appInfo = JsonParser.parseString(new String(Files.readAllBytes(AppServer.dataCopy.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("app_info");
        assertEquals(main.getString(R.string.strAppUpdate), text(main.firmwareDialog, R.id.tvTitle));
        assertEquals(appInfo.getAsJsonObject("android").get("update_message").getAsString(), text(main.firmwareDialog, R.id.tvMsg));
        assertTrue(main.firmwareDialog.isShowing());
        // is_force_update "0": the user may decline
        assertEquals(View.VISIBLE, main.firmwareDialog.findViewById(R.id.btnNo).getVisibility());
        // The API key from the version data is saved to shared preferences under the same name.
        assertEquals(appInfo.get("G_API_KEY").getAsString(), AppPreferences.sharedPreferences.getString("G_API_KEY", null));
        // Later closes its own dialog
        firmware.findViewById(R.id.btnNo).performClick();
        assertFalse(firmware.isShowing());
        // Closing the firmware dialog leaves the update dialog showing.
        assertTrue(main.firmwareDialog.isShowing());

        main.firmwareDialog.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The store link points at this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void versionsCompareNumberByNumber() throws Exception {
        // 1.10 on the server is newer than the installed 1.2
        System.setProperty("api.base.url", Phone.server("\"1.3\"", "\"1.10\""));
        grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && !main.getString(R.string.strAppUpdate).equals(text(main.firmwareDialog, R.id.tvTitle)); i++) idle(50);
        assertEquals(main.getString(R.string.strAppUpdate), text(main.firmwareDialog, R.id.tvTitle));

        // the parsed version data goes into an Intent as it is
        JsonObject res = new JsonObject();
        String data = new String(Files.readAllBytes(AppServer.dataCopy.toPath()), StandardCharsets.UTF_8);
        // Wrapping app_info under "data" gives it the shape that AppVersionRes parses.
        res.add("data", JsonParser.parseString(data).getAsJsonObject().get("app_info"));
        AppVersionRes.AppVersionData versions = new Gson().fromJson(res, AppVersionRes.class).getData();
        Parcel parcel = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back checks that the version data can be
        // serialized.
        new Intent().putExtra("versions", versions).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        assertEquals("1.10", ((AppVersionRes.AppVersionData) copy.getSerializableExtra("versions")).getAndroid().getApp_version());
    }

    @Test
    public void version12PopupShowsOnce() {
        // No permissions are granted here, so the version call plays no part in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1.2", main.versionName);
        assertEquals(main.getString(R.string.strFirmwareUpdate), text(main.firmwareDialog, R.id.tvTitle));
        main.firmwareDialog.findViewById(R.id.btnYes).performClick();
        // the firmware's store page, not this app's
        String store = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(store.startsWith("market://details?id="));
        assertNotEquals("market://details?id=" + main.getPackageName(), store);

        // A second launch in the same test finds the notice already shown and creates no firmware
        // dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.firmwareDialog);
    }

    @Test
    public void notConnectedCaptureOpensTheConnectInfoAndLearnTheTutorials() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no slider connected, Capture leads to the connect-info screen.
        assertEquals(ConnectPhoneInfo.class.getName(), tap(main, R.id.viewClickCapture));
        assertEquals(TutorialActivity.class.getName(), tap(main, R.id.viewClickLearn));
    }

    @Test
    public void connectedCaptureRoutesByTheEndPoints() {
        grantPermissions();
        // Ends at 100 and 350 are 250 apart.
        Slider slider = Slider.start("C0:FF:EE:00:00:01", 500, 100, 350);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for at most 100 steps of 100 ms, until the app has connected.
        for (int i = 0; i < 100 && !slider.connected; i++) idle(100);
        assertTrue("the app did not connect", slider.connected);
        // One second of simulated time lets the slider's first reports reach the app before the
        // button is tapped.
        idle(1000);
        // 250 apart: the ends must be set again
        assertEquals(SetEndPointsActivity.class.getName(), tap(main, R.id.viewClickCapture));

        // This sets the right end at 1500, and sendCommand19 makes the app read the ends again, so
        // Capture now opens CaptureActivity.
        slider.pressEndButton(false, 1500);
        main.sendCommand19();
        idle(500);
        assertEquals(CaptureActivity.class.getName(), tap(main, R.id.viewClickCapture));
    }
}
