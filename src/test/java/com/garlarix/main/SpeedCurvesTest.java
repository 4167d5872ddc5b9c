package com.garlarix.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlarix.main.custom_views.SpeedCurvesView;
import com.garlarix.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.model.CheckPoint;
import app.model.SpeedCurvesModel;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 11: editing a speed curve from the capture menu and running it on the slider
 * stand-in (ends at 100 and 1100 cm, unit at the left end).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedCurvesTest {

    Slider slider;
    ActivityController<? extends Activity> screen;
    SpeedCurvesActivity editor;
    SpeedCurvesView view;
    SpeedCurvesModel data;

    // connects through the connect screen, then capture menu, speed curves
    @Before
    public void openEditor() throws Exception {
        Phone.reset();
        SpeedCurvesModel.current = null;
        SpeedCurvesProgressActivity.resumed = false;
        slider = Slider.start(Phone.ADDRESS, 100, 100, 1100);
        screen = Robolectric.buildActivity(ConnectPhoneInfo.class).setup();
        screen.get().findViewById(R.id.btnContinue).performClick();
        next(ConnectPhoneActivity.class);
        // scan, connection (on a thread of its own, given real time too), first telemetry: the
        // connect screen opens the capture menu
        for (int i = 0; i < 600 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) idle(50);
        next(CaptureActivity.class).findViewById(R.id.llSpeedCurves).performClick();
        editor = next(SpeedCurvesActivity.class);
        view = editor.binding.customView;
        data = view.getData();
        draw();
    }

    @After
    public void close() {
        if (!screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
    }

    void idle(long ms) {
        Phone.idle(ms);
    }

    // the screen the current one started
    <T extends Activity> T next(Class<T> expected) {
        ActivityController<T> next = Phone.open(screen, expected);
        screen = next;
        return next.get();
    }

    // draws the screen, as the phone does on each frame
    void draw() {
        View root = screen.get().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(400);
        draw();
    }

    // a finger put on (x, y), moved to (toX, toY) and lifted after holdMs
    void drag(float x, float y, float toX, float toY, long holdMs) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        // the view tells a tap from a drag by the wall clock
        Thread.sleep(holdMs);
        touch(MotionEvent.ACTION_UP, toX, toY);
        idle(100);
        draw();
    }

    // scrolls the start-delay picker up to value
    void pickDelay(int value) {
        for (int i = 0; i < 2000 && editor.binding.secPicker.getValue() < value; i++) {
            editor.binding.secPicker.scrollBy(-5, 0);
        }
        assertEquals(value, editor.binding.secPicker.getValue());
    }

    List<byte[]> moves(int from) {
        List<byte[]> moves = new ArrayList<>();
        for (byte[] packet : slider.written.subList(from, slider.written.size())) {
            if ((packet[0] & 0xFF) == 0xA0) moves.add(packet);
        }
        return moves;
    }

    static int u16(byte[] packet, int index) {
        return ((packet[index] & 0xFF) << 8) | (packet[index + 1] & 0xFF);
    }

    static int speedField(int rpm) {
        return (int) (1000 * (rpm / 60.0));
    }

    SpeedCurvesProgressActivity runLeftToRight() {
        editor.binding.imgRight.performClick();
        idle(500);
        return next(SpeedCurvesProgressActivity.class);
    }

    @Test
    public void twoPointCurveRunsOneLegPerPointAndCompletes() throws Exception {
        // the default curve: points 100 cm from each end on the third row from the top
        assertEquals(2, data.checkPoints.size());
        CheckPoint point = data.checkPoints.get(1);
        assertEquals(data.mapCmToPosition(900), point.pointX);
        drag(point.pointX, point.pointY, point.pointX, data.rectPoints.get(6).startY, 0);
        assertEquals(data.rectPoints.get(6).startY, point.pointY);
        pickDelay(3);
        assertEquals(2, editor.selectedDelay);

        int sent = slider.written.size();
        SpeedCurvesProgressActivity run = runLeftToRight();
        // rows 2 and 6 from the top are ranks 8 and 4: 80 + (rank - 1) * 140 / 3 rpm in slow mode
        assertEquals(406, run.curveModel.checkPoints.get(0).speedInRpm);
        assertEquals(220, run.curveModel.checkPoints.get(1).speedInRpm);
        assertEquals(View.VISIBLE, run.binding.llDelay.getVisibility());
        assertEquals("2 Sec", run.binding.tvSecToStart.getText().toString());
        idle(1500);
        assertTrue(moves(sent).isEmpty());

        for (int i = 0; i < 400 && !run.isFinishing(); i++) idle(100);
        assertTrue(run.isFinishing());
        assertEquals("Completed...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, run.binding.llDelay.getVisibility());
        assertEquals(1100, slider.position, 0.5);
        // 14-byte legs: target, speed, then the point after it and its speed ('r', 's'), 'p'
        List<byte[]> legs = moves(sent);
        // targets are slider positions: cm from the left end plus the left end
        int first = data.mapPositionToCm(data.checkPoints.get(0).pointX) + 100;
        int second = data.mapPositionToCm(data.checkPoints.get(1).pointX) + 100;
        int[][] expected = {{first, 406, second, 220}, {second, 220, 1100, 50}, {1100, 50, 0, 0}};
        assertEquals(expected.length, legs.size());
        for (int i = 0; i < expected.length; i++) {
            byte[] leg = legs.get(i);
            assertEquals(14, leg.length);
            assertEquals(expected[i][0], u16(leg, 1));
            assertEquals(speedField(expected[i][1]), u16(leg, 4));
            assertEquals(expected[i][2], u16(leg, 7));
            assertEquals(speedField(expected[i][3]), u16(leg, 10));
            assertTrue((leg[13] & 0xFF) >= 16 && (leg[13] & 0xFF) <= 254);
        }
        // the run ends with a stop
        assertEquals(0x14, slider.written.get(slider.written.size() - 1)[0]);
    }

    @Test
    public void pointsAreLimitedByTrackLengthAndKeepTheirSpacing() throws Exception {
        // 1000 cm allow 4 points
        int y = data.rectPoints.get(4).startY;
        tap(data.mapCmToPosition(300), y);
        tap(data.mapCmToPosition(500), y);
        tap(data.mapCmToPosition(700), y);
        assertEquals(4, data.checkPoints.size());
        assertEquals(data.rectPoints.get(4).startY, data.checkPoints.get(1).pointY);

        // a point stays 100 cm from its neighbours
        CheckPoint third = data.checkPoints.get(2);
        drag(third.pointX, y, data.mapCmToPosition(350), y, 0);
        assertEquals(data.mapCmToPosition(500), third.pointX);
        drag(third.pointX, y, data.mapCmToPosition(620), y, 0);
        assertEquals(data.mapCmToPosition(620), third.pointX);

        // a tapped point can be removed
        tap(third.pointX, y);
        assertEquals(View.VISIBLE, editor.binding.tvRemoveControl.getVisibility());
        editor.binding.tvRemoveControl.performClick();
        assertEquals(3, data.checkPoints.size());
        assertFalse(data.checkPoints.contains(third));

        // the right end set at 700 cm: 600 cm allow 2 points, the others go
        slider.pressEndButton(false, 700);
        idle(2500);
        assertEquals(600, data.totalCm);
        assertEquals(2, data.checkPoints.size());
    }

    @Test
    public void draggingTheUnitDrivesTheSlider() throws Exception {
        int sent = slider.written.size();
        assertEquals(data.left.pointX, data.mainUnit.pointX);
        int dropX = data.mapCmToPosition(500);
        drag(data.mainUnit.pointX, data.mainUnit.pointY + 1, dropX, data.mainUnit.pointY + 1, 250);
        List<byte[]> moves = moves(sent);
        assertEquals(1, moves.size());
        // 9 bytes, more than 100 cm: 800 rpm
        assertEquals(9, moves.get(0).length);
        assertEquals(600, u16(moves.get(0), 1), 2);
        assertEquals(speedField(800), u16(moves.get(0), 4));
        assertFalse(editor.ready);
        assertNotNull(data.movingPoint);

        int moveSent = slider.written.size();
        idle(6000);
        assertEquals(u16(moves.get(0), 1), slider.position, 0.5);
        // the unit shows where it was dropped
        assertEquals(dropX, data.mainUnit.pointX, 1);
        // on the slider's end of move: acknowledged (36), stopped (20), back to the status poll
        assertTrue(editor.ready);
        assertNull(data.movingPoint);
        List<Integer> after = new ArrayList<>();
        for (byte[] packet : slider.written.subList(moveSent, slider.written.size())) after.add((int) packet[0]);
        assertTrue(after.containsAll(List.of(0x24, 0x14, 0x15, 0x12)));

        // a later long press on the empty grid moves nothing
        int pressSent = slider.written.size();
        drag(dropX, data.rectPoints.get(0).startY, dropX, data.rectPoints.get(0).startY, 250);
        idle(100);
        assertTrue(moves(pressSent).isEmpty());
    }

    @Test
    public void fastModeSpeedsMirrorAndNoPoint() {
        AppPreferences.getInstance(editor).setBoolean("SLOW_MODE", false);
        editor.binding.imgMirror.performClick();
        assertEquals(View.VISIBLE, editor.binding.imgRightMirror.getVisibility());
        assertEquals(View.GONE, editor.binding.imgRight.getVisibility());
        editor.binding.imgRightMirror.performClick();
        idle(500);
        SpeedCurvesProgressActivity run = next(SpeedCurvesProgressActivity.class);
        assertEquals(-1, run.getIntent().getIntExtra("mirror", 0));
        assertTrue(run.curveModel.isLeftToRight);
        // rank 8: 200 + (rank - 1) * 200 rpm; both ends 50 rpm
        assertEquals(1600, run.curveModel.checkPoints.get(0).speedInRpm);
        assertEquals(50, run.curveModel.right.speedInRpm);

        editor.sendCurve(new SpeedCurvesModel());
        assertEquals("Please Add One Control Point", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void delayOptionsFromSecondsToMinutes() {
        assertEquals(15, editor.binding.secPicker.getMaxValue());
        pickDelay(10);
        assertEquals(45, editor.selectedDelay);
        assertEquals("Sec", editor.binding.tvSecMin.getText().toString());
        pickDelay(11);
        assertEquals(60, editor.selectedDelay);
        assertEquals("Min", editor.binding.tvSecMin.getText().toString());

        int sent = slider.written.size();
        SpeedCurvesProgressActivity run = runLeftToRight();
        assertEquals("1 Min 0 Sec", run.binding.tvSecToStart.getText().toString());
        idle(30000);
        // under a minute, seconds alone: 30, or 29 where a frame drawn first held a tick back (the
        // countdown floors what is left)
        assertTrue(List.of("30 Sec", "29 Sec").contains(run.binding.tvSecToStart.getText().toString()));
        assertTrue(moves(sent).isEmpty());
        idle(30500);
        assertEquals(View.GONE, run.binding.llDelay.getVisibility());
        assertEquals(1, moves(sent).size());
    }
}
