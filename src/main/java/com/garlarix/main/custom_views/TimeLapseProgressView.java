/*
 * Draws a horizontal time-lapse track from a TimeLapseModel: dotted lead-in and lead-out lines,
 * the track between the model's left and right points, a segment between its first two
 * checkpoints, end icons, a progress marker and an icon per checkpoint. setData stores the model
 * and setProgress moves the model's mainUnit x from a cm value; both trigger a redraw, and onDraw
 * returns early until a model is set. When a listener is set, it is cast to
 * TimeLapseProgressActivity, and each draw repositions that activity's checkpoint label, time
 * picker and remaining-time view to follow the drawn points and copy this view's horizontal scale.
 * Touch handling consumes down and move events and reports a release as handled only for quick
 * taps.
 */
package com.garlarix.main.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;


import com.garlarix.main.R;
import com.garlarix.main.TimeLapseProgressActivity;

import java.util.Calendar;
import java.util.Objects;

import app.databinding.ActivityTimeLapseProgressBinding;
import app.model.CheckPoint;
import app.model.TimeLapseModel;
import util.Asserts;
import views.BaseCurveView;

public class TimeLapseProgressView extends BaseCurveView {

    /**
     * Model read on every draw; while it is null, onDraw draws nothing beyond what the base class
     * draws.
     */
    public TimeLapseModel data;
    /**
     * Must be a TimeLapseProgressActivity when non-null, because onDraw casts it to one to move
     * that activity's overlay views.
     */
    public TimeLapseListener listener;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, compared against the time of the following
     * ACTION_UP.
     */
    public long lastTouchTime;
    public final String tag = getClass().getSimpleName();

    public static interface TimeLapseListener {

    }

    public TimeLapseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setData(TimeLapseModel data) {
        this.data = data;
        invalidate();
    }

    public TimeLapseModel getData() {
        return data;
    }

    /**
     * Centers the point_circle drawable on the checkpoint, reaching smallIconHalfSize to each side
     * horizontally; the drawable is fetched from resources on each call.
     */
    public final void drawCheckpoint(Canvas canvas, CheckPoint checkPoint) {
        Drawable pointIcon = getResources().getDrawable(R.drawable.point_circle);
        drawIcon(checkPoint.pointY, smallIconHalfSize, pointIcon, checkPoint.pointX - smallIconHalfSize, checkPoint.pointY - smallIconHalfSize, checkPoint.pointX + smallIconHalfSize, canvas);
    }

    public void setListener(TimeLapseListener listener) {
        this.listener = listener;
    }

    public TimeLapseListener getListener() {
        return this.listener;
    }

    /**
     * Requires setData first, since data is dereferenced; only mainUnit's x changes, and its y
     * stays as the model holds it.
     */
    public final void setProgress(int cm) {
        int unit = data.cmToPosition(cm);
        data.mainUnit.pointX = unit;
        invalidate();
    }

    // A press is consumed while down or moving; release counts only if it came within 200 ms
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                return true;
            case MotionEvent.ACTION_UP:
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime < 200)
                    return true;
                else
                    return false;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        // Other actions, such as cancel or the unmasked multi-pointer actions, are not consumed.
        return false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e(tag, "onDraw");
        if (data == null) return;
        CheckPoint left = data.left;
        // Lines come before any icon so the icons paint over them; the dotted lead-in runs from
        // the view's left edge to the left point, and the lead-out runs from the right point to
        // the view's width.
        canvas.drawLine(0, left.pointY, left.pointX, left.pointY, getDottedLinePaint());
        canvas.drawLine(data.left.pointX, data.left.pointY, data.right.pointX, data.right.pointY, this.getLineTimeLapsePaint());
        // Marks the stretch between the first two checkpoints in the plain line paint, over the
        // full track drawn just before.
        canvas.drawLine(data.getFirstCheckPoint().pointX, data.getFirstCheckPoint().pointY, data.getSecondCheckPoint().pointX, data.getSecondCheckPoint().pointY, this.getLinePaint());
        canvas.drawLine(data.right.pointX, data.right.pointY, getWidth(), data.left.pointY, getDottedLinePaint());
        Drawable leftIconTimeLapse = getResources().getDrawable(R.drawable.left_icon_timelapse);
        CheckPoint leftEnd = data.left;
        // The left icon ends at the left point and the right icon starts at the right point, so
        // both sit outside the track. With iconHalfSize 20 and left.pointX 100, the left icon spans x
        // 60 to 100.
        drawIcon(leftEnd.pointY, iconHalfSize,leftIconTimeLapse,leftEnd.pointX - 2 * iconHalfSize, leftEnd.pointY - iconHalfSize, leftEnd.pointX, canvas);
        Drawable endIcon = getResources().getDrawable(R.drawable.end_point_icon);
        CheckPoint rightEnd = data.right;
        drawIcon(rightEnd.pointY, iconHalfSize, endIcon, rightEnd.pointX, rightEnd.pointY - iconHalfSize, rightEnd.pointX + 2 * iconHalfSize, canvas);
        CheckPoint mainUnit = data.mainUnit;
        Objects.toString(mainUnit);
        Drawable progressIcon = getResources().getDrawable(R.drawable.progress_icon);

        Objects.toString((data.currentIndex == 0) ? data.getSecondCheckPoint() : (data.isLeftToRight ? data.right : data.left));
        // The gradient fill is drawn only left-to-right and only once progress is past the first
        // checkpoint; otherwise no filled segment appears.
        if (data.isLeftToRight && data.getFirstCheckPoint().pointX < mainUnit.pointX) {
            float startX = data.getFirstCheckPoint().pointX;
            float startY = data.getFirstCheckPoint().pointY;
            float endX = mainUnit.pointX;
            float endY = mainUnit.pointY;
            // The gradient runs from the first checkpoint to the progress point. With the
            // checkpoint at 100 and progress at 300, it reaches colorPrimary at x 300.
            Paint paint = new Paint();
            LinearGradient gradient = new LinearGradient(startX, 0, endX, 0,
                    new int[]{getResources().getColor(R.color.colorButtonBlue), getResources().getColor(R.color.colorPrimary)},
                    new float[]{0, 1},
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(this.strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, paint);

        }

        // Drawn after the gradient, so the progress icon sits above the filled segment.
        drawIcon(mainUnit.pointY, smallIconHalfSize, progressIcon, mainUnit.pointX - smallIconHalfSize, mainUnit.pointY - smallIconHalfSize, mainUnit.pointX + smallIconHalfSize, canvas);
        for (int i = 0; i < data.checkPoints.size(); i++) {
            // Index 0 gets only its icon; overlay views follow checkpoints from index 1 onward.
            if (i == 0) {
                drawCheckpoint(canvas, data.checkPoints.get(i));
            } else {
                drawCheckpoint(canvas, data.checkPoints.get(i));
                CheckPoint checkPoint = data.checkPoints.get(i);
                // Each pass moves the same views, so with several checkpoints after index 0, the
                // last one decides where they end up.
                if (listener != null) {
                    TimeLapseProgressActivity activity = (TimeLapseProgressActivity) listener;
                    float textWidth = activity.getResources().getDimension(R.dimen.checkPointTextWidth);
                    float textHeight = activity.getResources().getDimension(R.dimen.checkPointTextHeight);
                    Asserts.check(textWidth);
                    Asserts.check(textHeight);
                    // Centers the label on the checkpoint: with pointX 400 and a width of 120, its
                    // x is 340, and it sits 30 px below the point.
                    activity.checkpointView.setX(checkPoint.pointX - textWidth / 2.0F);
                    activity.checkpointView.setY(checkPoint.pointY + 30);
                    activity.checkpointView.setScaleX(activity.binding.timeLapseProgressView.getScaleX());
                    float pickerWidth = activity.getResources().getDimension(R.dimen.timePickerProgressWidth);
                    float pickerHeight = activity.getResources().getDimension(R.dimen.timePickerProgressHeight);
                    activity.binding.pickerChangeTime.setX(checkPoint.pointX - pickerWidth / 2.0F);
                    activity.binding.pickerChangeTime.setY(pickerHeight / 2.0F + checkPoint.pointY);
                    ActivityTimeLapseProgressBinding binding = activity.binding;
                    binding.flTimeChangeContainer.setScaleX(binding.timeLapseProgressView.getScaleX());
                    binding.pickerChangeTime.setScaleX(binding.timeLapseProgressView.getScaleX());
                }
            }
        }
        // Midpoint of the track, raised by two small icon halves and two margins; with left x 100,
        // right x 500, right y 400, smallIconHalfSize 10 and margin 8, it is (300, 364).
        Point textMiddle = new Point((data.right.pointX - data.left.pointX) / 2 + data.left.pointX, data.right.pointY - 2 * smallIconHalfSize - 2 * margin);
        if (listener != null) {
            TimeLapseProgressActivity activity = (TimeLapseProgressActivity) listener;
            float remainingWidth = activity.getResources().getDimension(R.dimen.timeRemainingWidth);
            float remainingHeight = activity.getResources().getDimension(R.dimen.timeRemainingHeight);
            Asserts.check(remainingWidth);
            Asserts.check(remainingHeight);
            activity.remainingView.setX(textMiddle.x - remainingWidth / 2.0F);
            // Lifted two view heights plus a margin above the midpoint; with y 364, height 40 and
            // margin 8, it lands at 276.
            activity.remainingView.setY(textMiddle.y - remainingHeight * 2.0F - margin);
            activity.remainingView.setScaleX(activity.binding.timeLapseProgressView.getScaleX());
        }
    }
}
