package com.garlarix.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.garlarix.MyApp;
import com.garlarix.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.ui.WiralActivity;
import ble.BluetoothHelper;
import ble.PacketCodec;
import slider.Slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the device screens: a phone whose user allows what the app asks, with
 * Bluetooth on, and the app's shared state as on a fresh start.
 */
final class Phone {

    static final String ADDRESS = "C0:FF:EE:00:00:01";

    // the server stand-in started on its shipped data with one text replaced; its base URL
    static String server(String text, String replacement) throws IOException {
        File data = File.createTempFile("server-data", ".json");
        data.deleteOnExit();
        String shipped = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), shipped.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        return server.AppServer.start(data);
    }

    static void reset() throws Exception {
        // a fresh event bus, so that no screen of an earlier test receives this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.POST_NOTIFICATIONS");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MyApp.bleManager = null;
        BluetoothHelper.instance = null;
        AppLogger.instance = null;
        PacketCodec.shortBatteryHistory.clear();
        PacketCodec.longBatteryHistory.clear();
    }

    /**
     * Simulated time in steps of 100 ms, each with a little real time for the app's own timer
     * threads (its java.util.Timer polls run on the wall clock), as the launcher gives them. The
     * steps count to a fixed end: a frame drawn within a step moves the clock on by itself.
     */
    static void idle(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        for (long now = SystemClock.uptimeMillis(); now < end; now = SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, end - now)));
            try {
                Thread.sleep(20);
                // the app connects on a thread of its own, which takes no simulated time
                Thread connecting = MyApp.bleManager == null ? null : MyApp.bleManager.connectThread;
                if (connecting != null) connecting.join(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The system's running task, as Android keeps it: the app's screens, top the one in front
     * (Back at a task's root asks to leave the app).
     */
    static void task(Activity top, int screens) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        task.numActivities = screens;
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /**
     * The connect screen scans, connects and opens the screen the slider's ends lead to (Capture,
     * or SetEndPoints while an end is not set); the connect screen then stops.
     */
    static <T extends WiralActivity> ActivityController<T> connect(Slider slider, Class<T> expected) {
        ActivityController<ConnectPhoneActivity> connect = Robolectric.buildActivity(ConnectPhoneActivity.class).setup();
        for (int i = 0; i < 100 && !slider.connected; i++) idle(100);
        assertTrue("the app did not connect", slider.connected);
        idle(500);
        ActivityController<T> screen = open(connect, expected);
        idle(100);
        return screen;
    }

    // the screen the current one started comes up, and the current one stops, as on the phone:
    // the old one pauses, the new one shows, the old one stops
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> to) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> next = Robolectric.buildActivity(to, intent).setup();
        from.stop();
        return next;
    }
}
