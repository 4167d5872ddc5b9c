/*
 * Checks where the splash screen sends the user and when. Each startAndWait call builds a new
 * splash screen, moves the main looper's clock forward by the given time, then returns the next
 * activity the application was asked to start, or null if none.
 */
package com.garlarix.main;

import android.content.Intent;
import android.os.Looper;

import com.garlarix.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    Intent startAndWait(long millis) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensLoginAfterTheSplash() {
        // No activity has been started 2400 ms after launch.
        assertNull(startAndWait(2400));
        assertEquals(LoginActivity.class.getName(), startAndWait(2500).getComponent().getClassName());
    }

    @Test
    public void signedUpUserOpensMain() {
        // The flag is stored before the splash screen is built, so it is already set when the
        // splash screen picks the next screen.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setBoolean("IS_SIGN_UP", true);
        assertEquals(MainActivity.class.getName(), startAndWait(2500).getComponent().getClassName());
    }
}
