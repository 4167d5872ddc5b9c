package com.garlarix.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlarix.main.custom_views.AutomaticView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.model.AutomaticModel;
import app.model.CheckPoint;
import slider.Slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutomaticTest {

    Slider slider;
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        Phone.reset();
        AutomaticModel.current = null;
        AutomaticProgressActivity.isResumed = false;
        // the stand-in's own ends, 100 and 1500 cm: the slider takes and reports its own positions
        slider = Slider.start(Phone.ADDRESS, 500, 100, 1500);
        opened.add(Phone.connect(slider, CaptureActivity.class));
    }

    void idle(long ms) {
        Phone.idle(ms);
    }

    // the moves (A0) the slider got from index from on
    List<byte[]> moves(int from) {
        List<byte[]> moves = new ArrayList<>();
        for (byte[] p : slider.written.subList(from, slider.written.size())) {
            if ((p[0] & 0xFF) == 0xA0) moves.add(p);
        }
        return moves;
    }

    boolean stopSent(int from) {
        boolean sent = false;
        for (byte[] p : slider.written.subList(from, slider.written.size())) sent |= p[0] == 0x14;
        return sent;
    }

    // draws the screen as the phone does before the person touches it
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    // a finger put on (x, y), moved to (toX, toY) and lifted after 250 ms (the view tells a drag
    // from a tap by the wall clock)
    static void drag(View view, float x, float y, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    // the editor with the dwell picker values set as a person turns them, then an arrow tapped
    Intent handOn(ActivityController<AutomaticActivity> controller, int leftValue, int rightValue, boolean right) {
        AutomaticActivity editor = controller.get();
        editor.binding.startSecPicker.setValue(leftValue);
        editor.onValueChange(editor.binding.startSecPicker, 2, leftValue);
        editor.binding.endSecPicker.setValue(rightValue);
        editor.onValueChange(editor.binding.endSecPicker, 2, rightValue);
        (right ? editor.binding.imgRight : editor.binding.imgLeft).performClick();
        idle(600);
        controller.pause().stop();
        return shadowOf(editor).getNextStartedActivity();
    }

    // Automatic tapped in the capture menu
    ActivityController<AutomaticActivity> editor() {
        ActivityController<?> capture = opened.get(0);
        capture.get().findViewById(R.id.llAutomatic).performClick();
        ActivityController<AutomaticActivity> editor = Phone.open(capture, AutomaticActivity.class);
        opened.add(editor);
        idle(1000);
        draw(editor.get());
        return editor;
    }

    ActivityController<AutomaticProgressActivity> run(Intent intent) {
        ActivityController<AutomaticProgressActivity> run = Robolectric.buildActivity(AutomaticProgressActivity.class, intent).setup();
        opened.add(run);
        // it opens above the capture menu and the editor, so Back and Stop return there
        Phone.task(run.get(), 3);
        draw(run.get());
        return run;
    }

    // ends the screens' timers before the next test
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    // Job 12: the dwell pickers and the right arrow hand the model on to the run
    @Test
    public void setUpHandsTheModelOn() {
        ActivityController<AutomaticActivity> controller = editor();
        AutomaticActivity editor = controller.get();
        // the point dragged from the fourth line up to the second
        AutomaticModel data = editor.binding.customView.getData();
        CheckPoint point = data.checkPoints.get(0);
        drag(editor.binding.customView, point.pointX, point.pointY, point.pointX, data.rectPoints.get(1).startY + 2);
        assertEquals(data.rectPoints.get(1).startY, point.pointY);
        int written = slider.written.size();
        // picker value 6 is 10 s, 10 is 1 min
        Intent intent = handOn(controller, 6, 10, true);
        assertEquals(AutomaticProgressActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Min", editor.binding.tvSecPickerRight.getText().toString());
        AutomaticModel model = intent.getParcelableExtra("data");
        assertEquals(10, model.leftDelayedProgress);
        assertEquals(60, model.rightDelayedProgress);
        // the right arrow: the first leg goes to the right end, after the left dwell
        assertTrue(model.isReversed);
        assertEquals(1400, model.totalCm);
        assertEquals(1, intent.getIntExtra("mirror", 0));
        // the second of ten lines is rank 9: 80 + 8 * 46.7 rpm in slow mode; the top line's 500
        // rpm is what the run scales the end margin by
        assertEquals(453, model.checkPoints.get(0).position);
        assertEquals(500, model.avgPosition);
        // the drawn curve, sorted by x for the run's lookup
        assertTrue(model.path.size() > 256);
        for (int i = 1; i < model.path.size(); i++) assertTrue(model.path.get(i - 1).x <= model.path.get(i).x);
        assertTrue(stopSent(written));
    }

    // Job 13: a leg to the right after the left dwell, the right dwell after 'E', the leg back,
    // until stopped
    @Test
    public void runGoesThereAndBackWithTheDwellsBetween() {
        // 3 s at the left end, 4 s at the right
        ActivityController<AutomaticProgressActivity> controller = run(handOn(editor(), 3, 4, true));
        AutomaticProgressActivity run = controller.get();
        int written = slider.written.size();
        idle(2900);
        assertEquals(0, moves(written).size());
        idle(200);
        List<byte[]> moves = moves(written);
        assertEquals(1, moves.size());
        // mode 6: the left end and 1400 cm less 2 % at 360 of 500 rpm, 'h', 360 rpm, speed 0 at
        // the target
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x05, (byte) 0xC7, 'h', 0x17, 0x70, 'f', 0, 0}, moves.get(0));
        for (int i = 0; i < 200 && slider.position != 1479; i++) idle(100);
        assertEquals(1479, slider.position, 0);
        List<String> countdown = new ArrayList<>();
        for (int t = 0; t < 39; t++) {
            idle(100);
            countdown.add(run.binding.tvRight.getText().toString());
        }
        assertTrue(countdown.toString(), countdown.contains("2 sec"));
        assertEquals(1, moves(written).size());
        idle(300);
        moves = moves(written);
        assertEquals(2, moves.size());
        // back to as far from the left end: 100 + 21 cm
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x00, 0x79, 'h', 0x17, 0x70, 'f', 0, 0}, moves.get(1));
        for (int i = 0; i < 200 && slider.position != 121; i++) idle(100);
        idle(3200);
        assertEquals(3, moves(written).size());
        written = slider.written.size();
        run.binding.imgStop.performClick();
        assertTrue(run.isFinishing());
        controller.pause().stop().destroy();
        idle(100);
        assertTrue(stopSent(written));
    }

    // A zero dwell: the leg ends at speed (two's complement -360 rpm) and the next starts at once;
    // an 'E' from the other direction does not end a leg, a NAK (20) does
    @Test
    public void legsTurnOnZeroDwellAndOnNak() {
        Intent intent = handOn(editor(), 0, 0, true);
        int written = slider.written.size();
        AutomaticProgressActivity run = run(intent).get();
        idle(100);
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x05, (byte) 0xC7, 'h', 0x17, 0x70, 'f', (byte) 0xE8, (byte) 0x90}, moves(written).get(0));
        slider.report(0x45, 'y');
        idle(300);
        assertEquals(1, moves(written).size());
        slider.report(0x20);
        idle(300);
        assertEquals(2, moves(written).size());
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x00, 0x79, 'h', 0x17, 0x70, 'f', 0x17, 0x70}, moves(written).get(1));
        assertFalse(run.model.isReversed);
    }

    // Job 12, driving by dragging: a drag of the unit held over 200 ms sends mode 5 to the
    // released x; on 'E' the 2 s poll resumes
    @Test
    public void draggingTheUnitDrivesTheSlider() {
        AutomaticActivity editor = editor().get();
        AutomaticView view = editor.binding.customView;
        AutomaticModel data = view.getData();
        int written = slider.written.size();
        float y = data.mainUnit.pointY + view.radius;
        drag(view, data.mainUnit.pointX, y, 216, y);
        idle(100);
        // (216 - 32) px of 256 px for 1400 cm is 1006 cm from the left end, 1106 on the slider;
        // over 100 cm: 800 rpm
        assertArrayEquals(new byte[]{(byte) 0xA0, 0x04, 0x52, 'h', 0x34, 0x15, 'f', 0, 0}, moves(written).get(0));
        assertTrue(editor.isRight);
        assertNotNull(editor.speedTimer);
        for (int i = 0; i < 100 && slider.position != 1106; i++) idle(100);
        idle(100);
        // the unit shows where it was dropped
        assertEquals(216, data.mainUnit.pointX, 1);
        assertTrue(editor.isIdle);
        assertNull(editor.speedTimer);
        assertNull(data.movingPoint);
        assertNotNull(editor.positionTimer);

        // a later long press on the empty top line moves nothing
        written = slider.written.size();
        drag(view, 216, data.rectPoints.get(0).startY, 216, data.rectPoints.get(0).startY);
        idle(100);
        assertTrue(moves(written).isEmpty());
    }

    // A change of width, as on turning the phone, lays the guide lines and the point out anew
    @Test
    public void guideLinesFollowAChangeOfWidth() {
        AutomaticActivity editor = editor().get();
        AutomaticView view = editor.binding.customView;
        AutomaticModel data = view.getData();
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getWidth() / 2, view.getBottom());
        draw(editor);
        assertEquals(data.right.pointX, data.rectPoints.get(0).stopX);
        assertEquals((data.left.pointX + data.right.pointX) / 2, data.checkPoints.get(0).pointX);
    }

    // Mirrored, the mirrored arrows show and the run is told to mirror its views
    @Test
    public void mirrorSwapsTheArrowsAndIsHandedOn() {
        ActivityController<AutomaticActivity> controller = editor();
        AutomaticActivity editor = controller.get();
        editor.binding.imgMirror.performClick();
        assertEquals(View.GONE, editor.binding.imgLeft.getVisibility());
        assertEquals(View.VISIBLE, editor.binding.imgLeftMirror.getVisibility());
        editor.binding.imgLeftMirror.performClick();
        idle(600);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(-1, intent.getIntExtra("mirror", 0));
        assertFalse(((AutomaticModel) intent.getParcelableExtra("data")).isReversed);
    }
}
