/*
 * Tests the capture menu after the full connect path. Setup starts a Slider, builds
 * ConnectPhoneActivity, waits for the connection and builds CaptureActivity from the intent that
 * screen started. RxJava's computation and IO schedulers are replaced by a TestScheduler, so the 2
 * s status poll only fires when tick moves the clock. The tests cover the poll's period and its
 * end on pause, the stored prescaler, clearing the device log, and the three mode buttons.
 */
package com.garlarix.main;

import android.content.Intent;
import android.widget.EditText;

import com.garlarix.log.AppLogger;
import com.garlarix.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7, the capture menu, reached by connecting to the slider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    Slider slider;
    ActivityController<CaptureActivity> capture;
    // the poll's timer runs on this clock instead of in real time
    TestScheduler clock = new TestScheduler();

    @Before
    public void connect() throws Exception {
        Phone.reset();
        // The hooks are set before any activity is built, so every timer those activities schedule
        // runs on clock and not in real time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> clock);

        slider = Slider.start(Phone.ADDRESS, 500, 100, 1500);
        ActivityController<ConnectPhoneActivity> connect = Robolectric.buildActivity(ConnectPhoneActivity.class).setup();
        // This waits up to 100 steps of 100 ms, about 10 s, and does not assert; if the slider
        // never connects, the assertEquals on the started activity fails instead.
        for (int i = 0; i < 100 && !slider.connected; i++) idle(100);
        idle(1000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the connect screen before building capture and stopping it afterwards follows
        // the lifecycle order of one activity replacing another.
        connect.pause();
        capture = Robolectric.buildActivity(CaptureActivity.class, next).setup();
        connect.stop();
    }

    @After
    public void close() {
        capture.pause().stop().destroy();
        // Resetting the hooks gives later test classes the real schedulers back.
        RxJavaHooks.reset();
    }

    void idle(long ms) {
        Phone.idle(ms);
    }

    // the commands written to the slider from index on
    List<Integer> commandsSince(int index) {
        List<Integer> commands = new ArrayList<>();
        for (byte[] packet : slider.written.subList(index, slider.written.size())) {
            commands.add(packet[0] & 0xFF);
        }
        return commands;
    }

    void tick(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        // After moving the clock, 100 ms of idle lets work posted by the timer run, so its writes
        // reach slider.written.
        idle(100);
    }

    @Test
    public void pollsTheStatusEveryTwoSecondsWhileShown() {
        // tick(0) runs anything due at time zero, so start counts only the writes after it.
        tick(0);
        int start = slider.written.size();
        tick(1999);
        assertEquals(Arrays.asList(), commandsSince(start));
        tick(1);
        // At exactly 2000 ms one poll writes 0x15 and then 0x12.
        assertEquals(Arrays.asList(0x15, 0x12), commandsSince(start));
        tick(2000);
        assertEquals(Arrays.asList(0x15, 0x12, 0x15, 0x12), commandsSince(start));

        capture.pause();
        // Two more periods pass while paused, and the count stays at the 4 from before.
        tick(4000);
        assertEquals(4, commandsSince(start).size());
    }

    @Test
    public void prescalerIsStored() {
        EditText prescaler = capture.get().binding.etPrescaler;
        assertEquals("10", prescaler.getText().toString());
        prescaler.setText("25");
        // Setting the text alone stores the value; no confirm action is needed.
        assertEquals(25, AppPreferences.sharedPreferences.getInt("PRESCALE_VAL", 0));
        // an emptied field keeps the stored value
        prescaler.setText("");
        assertEquals(25, AppPreferences.sharedPreferences.getInt("PRESCALE_VAL", 0));
    }

    @Test
    public void clearLogEmptiesTheDeviceLog() throws Exception {
        File log = new File(AppLogger.getInstance(capture.get()).logDirectory, "LOGFILE.txt");
        // The log is not empty here because connecting has already written packets to it.
        assertTrue(log.length() > 0);
        capture.get().binding.btnClearLog.performClick();
        // Files.size throws if the file is gone, so this also shows that clearing keeps the file.
        assertEquals(0, Files.size(log.toPath()));
    }

    @Test
    public void modeButtonsOpenTheModes() {
        CaptureActivity menu = capture.get();
        int[] buttons = {R.id.llTimeLapse, R.id.llSpeedCurves, R.id.llAutomatic};
        Class<?>[] modes = {TimeLapseActivity.class, SpeedCurvesActivity.class, AutomaticActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each click is checked at once, because getNextStartedActivity removes the intent it
            // returns.
            assertEquals(modes[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
