/*
 * Checks what Back does on a screen that is alone in its task. On the end-points screen Back shows
 * a confirm dialog: Yes disconnects the slider and finishes the screen, and first writes a stop
 * packet if the slider is moving; No closes the dialog and keeps the screen. The connect-info
 * screen asks nothing and opens MainActivity instead. Each test starts from Phone.reset and a
 * slider at position 500 with neither end set, and Phone.connect asserts which screen the
 * connection opens.
 */
package com.garlarix.main;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.WiralActivity;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16: Back at the root of the app's task, here the end-points screen of a slider whose ends
 * are not set yet.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveAppTest {

    /**
     * Created again before each test, so packets in its written list come only from the current
     * test.
     */
    Slider slider;

    @Before
    public void sliderWithoutEnds() throws Exception {
        Phone.reset();
        // The two null ends leave both end points unset, which is why Phone.connect is expected to
        // open SetEndPointsActivity.
        slider = Slider.start(Phone.ADDRESS, 500, null, null);
    }

    // Back on the task's only screen
    Dialog back(WiralActivity screen) {
        // A task of one screen with this screen on top is what makes Back count as leaving the
        // app.
        Phone.task(screen, 1);
        screen.onBackPressed();
        // The dialog must already be showing; if Back asked nothing, the assertion below fails the
        // test.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        return confirm;
    }

    @Test
    public void yesStopsTheMovingSliderAndExits() {
        // the unit is being driven toward 1500 from the slider's own buttons
        slider.target = 1500;
        slider.speedRpm = 30;
        slider.movingRight = true;
        SetEndPointsActivity endPoints = Phone.connect(slider, SetEndPointsActivity.class).get();
        // Packets already written are skipped, so written.get(mark) is the first packet sent after
        // Yes.
        int mark = slider.written.size();
        back(endPoints).findViewById(R.id.btnYes).performClick();
        // 100 ms of simulated time lets the work that Yes posts on the main looper run.
        Phone.idle(100);
        // 0x14 is the first byte that the speed-curve test expects as the stop that ends a run.
        assertEquals(0x14, slider.written.get(mark)[0]);
        assertFalse(slider.connected);
        assertTrue(endPoints.isFinishing());
        // and no screen opens again
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noStaysAndAStandingSliderIsNotStopped() {
        // Without a target or speed set, the slider is standing still.
        SetEndPointsActivity endPoints = Phone.connect(slider, SetEndPointsActivity.class).get();
        Dialog confirm = back(endPoints);
        confirm.findViewById(R.id.btnNo).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(endPoints.isFinishing());

        // Packets written after this mark would be stop commands; a standing slider must get none.
        int mark = slider.written.size();
        back(endPoints).findViewById(R.id.btnYes).performClick();
        Phone.idle(100);
        assertEquals(mark, slider.written.size());
        assertTrue(endPoints.isFinishing());
    }

    @Test
    public void theConnectScreensGoHomeInsteadOfAsking() {
        // setup() takes the screen through create, start and resume.
        ConnectPhoneInfo info = Robolectric.buildActivity(ConnectPhoneInfo.class).setup().get();
        Phone.task(info, 1);
        info.onBackPressed();
        // getNextStartedActivity returns the intent and removes it, so each intent can be read
        // only once.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
    }
}
