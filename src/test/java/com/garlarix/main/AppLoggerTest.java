/*
 * Checks that each packet sent to and received from the slider is appended to LOGFILE.txt under
 * Wiral in the external cache directory, and that the capture menu's clear-log button empties that
 * file. The test connects first, so the telemetry exchange is already in the log. It then clears
 * the log, has the slider report its battery, and reads the file again to show logging goes on
 * into the emptied file.
 */
package com.garlarix.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import slider.Slider;

import static org.junit.Assert.*;

/**
 * Job 21: the device log, externalCacheDir/Wiral/LOGFILE.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @Test
    public void packetsSentAndReceivedAreLoggedAndClearLogEmptiesTheLog() throws Exception {
        Phone.reset();
        Slider slider = Slider.start(Phone.ADDRESS, 500, 100, 1500);
        CaptureActivity capture = Phone.connect(slider, CaptureActivity.class).get();
        File log = new File(capture.getExternalCacheDir(), "Wiral/LOGFILE.txt");
        // the telemetry request and its answer: speed 0, position 500, battery 4, ends 100 and 1500
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("SEND    : 13"));
        assertTrue(text, text.contains("RECEIVE : 438000008101F482048300648405DC"));

        capture.findViewById(R.id.btnClearLog).performClick();
        // The length is checked straight after the click, so the file is emptied before
        // performClick returns.
        assertEquals(0, log.length());
        slider.reportBattery();
        // 100 ms lets the battery report arrive and be logged before the file is read again.
        Phone.idle(100);
        // later packets go on from the empty log
        text = new String(Files.readAllBytes(log.toPath()));
        // The assertion message is the whole log, so a failure shows what was written.
        assertFalse(text, text.contains("SEND    : 13"));
        assertTrue(text, text.contains("RECEIVE : 4204"));
    }
}
