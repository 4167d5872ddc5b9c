package com.garlarix.main;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlarix.main.custom_views.TimeLapseView;
import com.garlarix.prefs.AppPreferences;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.model.TimeLapseModel;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Time-lapse set-up and run (jobs 8 and 9) against the slider stand-in, whose ends are at 100 and
 * 400 cm: the editor's track is 300 cm, its stop marker starts at 150 cm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeLapseTest {

    Slider slider;
    ActivityController<MainActivity> home;

    @Before
    public void reset() throws Exception {
        System.setProperty("api.base.url", server.AppServer.start());
        // a fresh event bus too: the screens of an earlier test, still registered, get no events
        Phone.reset();
        TimeLapseModel.current = null;
    }

    // the slider at position, connected by the home screen
    void connect(int position) {
        slider = Slider.start("C0:FF:EE:00:00:01", position, 100, 400);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 50 && !slider.connected; i++) idle(100);
        idle(1000);
        assertTrue(slider.connected);
    }

    void idle(long ms) {
        Phone.idle(ms);
    }

    // draws the screen, as the phone does on each frame
    void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    // home, capture, then the capture menu's time-lapse button
    ActivityController<TimeLapseActivity> editor;

    TimeLapseActivity openEditor() {
        home.get().findViewById(R.id.viewClickCapture).performClick();
        ActivityController<CaptureActivity> capture = Phone.open(home, CaptureActivity.class);
        capture.get().findViewById(R.id.llTimeLapse).performClick();
        editor = Phone.open(capture, TimeLapseActivity.class);
        idle(500);
        frame(editor.get());
        return editor.get();
    }

    // a finger pressed at one point, moved to another and lifted after 250 ms
    void drag(TimeLapseView view, float x, float y, float toX) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, toX, y, 0));
        Thread.sleep(250);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, toX, y, 0));
    }

    // one turn of a picker's wheel, as the arrow keys give it: up lowers the value, down raises it
    void turn(NumberPicker picker, int keyCode) {
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(500);
        frame((Activity) picker.getContext());
    }

    String duration(TimeLapseActivity editor) {
        return editor.hoursPicker.getValue() + ":" + editor.minutesPicker.getValue() + ":" + editor.secondsPicker.getValue();
    }

    // the moves (A0) the app wrote, in order
    List<byte[]> moves() {
        List<byte[]> moves = new ArrayList<>();
        for (byte[] packet : slider.written) {
            if ((packet[0] & 0xFF) == 0xA0) moves.add(packet);
        }
        return moves;
    }

    // whether the app wrote the one-byte command since the first count packets
    boolean wrote(int count, int command) {
        for (byte[] packet : slider.written.subList(count, slider.written.size())) {
            if (packet.length == 1 && packet[0] == command) return true;
        }
        return false;
    }

    static int u16(byte[] packet, int at) {
        return ((packet[at] & 0xFF) << 8) | (packet[at + 1] & 0xFF);
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // start tapped with the unit on the start marker: the run screen opens at once
    ActivityController<TimeLapseProgressActivity> run;

    TimeLapseProgressActivity start(TimeLapseActivity editor) {
        editor.findViewById(R.id.imgStart).performClick();
        run = Phone.open(this.editor, TimeLapseProgressActivity.class);
        return run.get();
    }

    @After
    public void stopTimers() {
        // the editor's polls and the run's tick run on threads of their own and would outlive the test
        if (editor != null && editor.get().statusTimer != null) editor.get().stopStatusUpdate();
        if (editor != null && editor.get().positionTimer != null) editor.get().stopPositionUpdate();
        if (run != null) run.get().updateSubscription.unsubscribe();
    }

    @Test
    public void setMarkersAndDurationThenRunToTheStopMarker() throws Exception {
        connect(100);
        TimeLapseActivity editor = openEditor();
        TimeLapseModel data = editor.data;
        // the stop marker dragged from the middle to 7/16 of the track, then one more second
        drag(editor.binding.timeLapseView, data.getSecondCheckPoint().pointX, data.getSecondCheckPoint().pointY - 1,
                data.left.pointX + (data.right.pointX - data.left.pointX) * 7 / 16);
        frame(editor);
        assertEquals("0:1:12", duration(editor));
        turn(editor.secondsPicker, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("0:1:13", duration(editor));

        TimeLapseProgressActivity run = start(editor);
        Dialog completed = null;
        for (int s = 0; s < 120 && completed == null; s++) {
            idle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvSpeed) != null) completed = dialog;
        }
        assertNotNull(completed);

        // one run move, mode 2 ('q'), to the stop marker: 131 cm from the left end at 100
        byte[] move = moves().get(0);
        assertEquals(1, moves().size());
        assertEquals('q', move[3]);
        assertEquals(231, u16(move, 1));
        // 1.31 m in 73 s: rpm = m / s * 374.48, sent as rpm / 60 * 1000
        assertEquals((int) (1.31f / 73 * 374.4825353516195 / 60 * 1000), u16(move, 4));
        assertEquals(231, slider.position, 0);

        assertEquals("0.82 m/min ", text(completed, R.id.tvSpeed));
        assertEquals("00:01:13", text(completed, R.id.tvTime));
        assertEquals("1 m", text(completed, R.id.tvDistance));
        completed.findViewById(R.id.btnReturnMenu).performClick();
        idle(100);
        assertTrue(run.isFinishing());
    }

    @Test
    public void startAwayFromTheStartMarkerGoesThereFirst() {
        connect(300);
        TimeLapseActivity editor = openEditor();
        editor.findViewById(R.id.imgStart).performClick();
        idle(50);
        // to the start marker (the left end, 100) at 800 rpm, mode 1 ('h')
        byte[] move = moves().get(0);
        assertEquals('h', move[3]);
        assertEquals(100, u16(move, 1));
        assertEquals(800 * 1000 / 60, u16(move, 4));
        assertTrue(editor.goingToStartDialog.isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // 200 cm at 800 rpm take about a second; the run screen opens 500 ms after arrival
        idle(2000);
        assertEquals(100, slider.position, 0);
        assertFalse(editor.goingToStartDialog.isShowing());
        assertEquals(TimeLapseProgressActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggingTheUnitDrivesTheSlider() throws Exception {
        connect(100);
        TimeLapseActivity editor = openEditor();
        TimeLapseModel data = editor.data;
        // the unit dragged a quarter of the track (75 cm): the slow speed, 150 rpm
        int toX = data.left.pointX + (data.right.pointX - data.left.pointX) / 4;
        drag(editor.binding.timeLapseView, data.mainUnit.pointX, data.mainUnit.pointY + 1, toX);
        idle(50);
        byte[] move = moves().get(0);
        assertEquals('h', move[3]);
        assertEquals(175, u16(move, 1));
        assertEquals(150 * 1000 / 60, u16(move, 4));
        assertFalse(editor.isIdle);

        idle(3000);
        assertEquals(175, slider.position, 0);
        assertTrue(editor.isIdle);

        // a later long press above the track moves nothing
        drag(editor.binding.timeLapseView, toX, 5, toX);
        idle(50);
        assertEquals(1, moves().size());
    }

    @Test
    public void pickersStayInsideTheRangeTheDistanceAllows() {
        connect(100);
        TimeLapseActivity editor = openEditor();
        // 1.5 m: from 1.5 / 0.021 + 1 = 72 s up to 1.5 * 2940 - 1 = 4409 s
        assertEquals("0:1:12", duration(editor));
        turn(editor.minutesPicker, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("0:1:12", duration(editor));
        turn(editor.hoursPicker, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1:1:12", duration(editor));
        turn(editor.hoursPicker, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("1:13:29", duration(editor));
    }

    @Test
    public void distanceLabelsInMetresOrFeet() {
        connect(100);
        TimeLapseActivity editor = openEditor();
        TextView label = editor.pickerView.findViewById(R.id.tvMeter);
        assertEquals("1 m in ", label.getText().toString());

        AppPreferences.getInstance(editor).setBoolean("MODE_METRIC", false);
        editor.updateDistanceLabel();
        // 150 cm = 4.92 ft
        assertEquals("4 ft in ", label.getText().toString());
    }

    @Test
    public void pauseResumeAndAbort() {
        connect(100);
        TimeLapseProgressActivity run = start(openEditor());
        idle(10000);
        TextView remaining = run.remainingText;
        assertEquals("00:01:01", remaining.getText().toString());

        // pause: the slider stops (20) and so does the countdown
        int sent = slider.written.size();
        run.findViewById(R.id.imgStartEnd).performClick();
        idle(100);
        slider.update();
        double stoppedAt = slider.position;
        assertTrue(wrote(sent, 0x14));
        assertEquals(View.VISIBLE, run.binding.tvPause.getVisibility());
        idle(5000);
        slider.update();
        assertEquals(stoppedAt, slider.position, 0);
        assertEquals("00:01:01", remaining.getText().toString());

        // resume: the same run move again, the countdown goes on from where it stopped
        run.findViewById(R.id.imgStartEnd).performClick();
        idle(50);
        assertEquals(2, moves().size());
        assertArrayEquals(moves().get(0), moves().get(1));
        idle(3000);
        assertEquals("00:00:57", remaining.getText().toString());
        slider.update();
        assertTrue(slider.position > stoppedAt);

        // abort: "no" keeps the run, "yes" stops the slider and leaves
        run.findViewById(R.id.imgStop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertFalse(run.isFinishing());
        run.findViewById(R.id.imgStop).performClick();
        sent = slider.written.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(run.isFinishing());
        idle(100);
        assertTrue(wrote(sent, 0x14));
        slider.update();
        double abortedAt = slider.position;
        idle(5000);
        slider.update();
        assertEquals(abortedAt, slider.position, 0);
    }
}
