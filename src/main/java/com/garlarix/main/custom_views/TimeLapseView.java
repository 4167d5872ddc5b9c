/*
 * Draws a horizontal track between fixed left and right ends held in a shared TimeLapseModel, with
 * two check points joined by a bracket and an icon for the main unit, and lets the user drag the
 * check points or the unit. onDraw lays out the ends from the view size, rebuilds the check points
 * when the width changes, and calls drawConnector. drawConnector writes the distance in cm back
 * into the model and places and clamps the hosting TimeLapseActivity's time pickers. On release,
 * onTouchEvent either sends a goto-position BLE request for the main unit or pushes the check
 * points apart to a minimum spacing. Both paths cast the listener to TimeLapseActivity, so the
 * listener must be that activity.
 */
package com.garlarix.main.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;


import com.garlarix.MyApp;
import com.garlarix.main.R;
import com.garlarix.main.TimeLapseActivity;

import java.util.Calendar;

import app.model.BleRequest;
import app.model.CheckPoint;
import app.model.TimeLapseModel;
import app.model.TimeModel;

import ble.PacketCodec;

import util.Asserts;

import views.BaseCurveView;

/**
 * Every instance reads and writes TimeLapseModel.current, so all views share the same points.
 */
public class TimeLapseView extends BaseCurveView {


    public final TimeLapseModel data;
    /**
     * True from the move that first hits a point until the next event that is not a move. While it
     * is true, moves reposition the selected item instead of hit-testing again.
     */
    public boolean dragging = false;
    /**
     * Holds the index of the hit check point, 2 for the main unit, or -1 for nothing.
     */
    public int selectedIndex;
    /**
     * Holds the press time in ms. A release within 200 ms of it is treated as a tap.
     */
    public long lastTouchTime;
    public final String TAG = this.getClass().getSimpleName();

    public TimeLapseModel getData() {
        return data;
    }

    public TimeLapseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The model is created on first use, and later views reuse the same model.
        if (TimeLapseModel.current == null)
            TimeLapseModel.current = new TimeLapseModel();

        data = TimeLapseModel.current;
        // This handler runs on the creating thread's looper and posts the delayed clearing of the
        // drag flag after a release.
        handler = new Handler(Looper.myLooper());
        super.init();
        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    public void setListener(TimeLapseListener listener) {
        this.listener = listener;
    }

    public TimeLapseListener listener;

    public TimeLapseListener getListener() {
        return listener;
    }

    public interface TimeLapseListener {

        void onDistanceChanged();
    }


    public final Handler handler;

    /**
     * The check point list is rebuilt only when it is empty, so dragged positions survive redraws
     * until the width changes.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable unitIcon;
        Log.e(TAG, "onDraw");
        CheckPoint start = data.left;
        start.pointX = margin;
        // Both ends sit 2 * radius above the bottom edge, which is the baseline every marker and
        // hit box is measured from.
        start.pointY = getHeight() - radius * 2;


        CheckPoint stop = data.right;
        // the stop end's x before this draw, to tell a changed width
        int previousStopX = stop.pointX;
        stop.pointX = getWidth() - margin;
        stop.pointY = getHeight() - radius * 2;

        // On the first draw, or after a resize, the stored x differs from the new one. Clearing
        // the list here makes the block below recreate the default points for the new width.
        if (previousStopX != getWidth() - margin) {
            data.checkPoints.clear();
        }

        if (data.checkPoints.size() == 0) {

            // Converts the unit's stored cm position into an x on the current track.
            data.mainUnit.pointX = data.cmToPosition(data.mainUnit.position);
            data.mainUnit.pointY = stop.pointY;

            // The first check point is placed at the left end and the second at the track's
            // middle. With start 50 and stop 950, the second lands at 500.
            data.checkPoints.add(new CheckPoint(start.pointX, start.pointY));

            data.checkPoints.add(new CheckPoint(start.pointX + (stop.pointX - start.pointX) / 2, stop.pointY));
            // The second point's distance is half the track. For example, totalCm 200 gives 100.
            data.getSecondCheckPoint().distance = (data.totalCm / 2.0f);

            // For distance 100 this gives 100/100/0.021 + 1 = 48.6, truncated to 48 s. The stored
            // time is raised to this value only when it is 0 or lower.
            long tempTime = TimeModel.fromSeconds((long) (data.getSecondCheckPoint().distance / 100.0 / 0.021 + 1.0)).toTotalSeconds();
            if (data.checkPoints.get(1).time == 0 || data.checkPoints.get(1).time < tempTime) {
                data.checkPoints.get(1).time = tempTime;
            }
        }

        // The direction flag decides the argument order for drawConnector and which spacing rules
        // onTouchEvent applies.
        data.isLeftToRight = data.getFirstCheckPoint().pointX < data.getSecondCheckPoint().pointX;

        /*left dotted line*/
        canvas.drawLine(0, start.pointY, start.pointX, start.pointY, getDottedLinePaint());

        /*base line from start to stop*/
        canvas.drawLine(start.pointX, start.pointY, stop.pointX, stop.pointY, getLineTimeLapsePaint());

        /*draw active line*/
        canvas.drawLine(data.getFirstCheckPoint().pointX, data.getFirstCheckPoint().pointY, data.getSecondCheckPoint().pointX, data.getSecondCheckPoint().pointY, getLinePaint());

        /*right dotted line*/
        canvas.drawLine(stop.pointX, stop.pointY, getWidth(), start.pointY, getDottedLinePaint());


        // The left end icon is drawn just left of the start point, and the end icon just right of
        // the stop point, so neither covers the track ends.
        Drawable img = getResources().getDrawable(R.drawable.left_icon_timelapse);
        drawIcon(start.pointY, iconHalfSize, img,
                start.pointX - iconHalfSize * 2,
                start.pointY - iconHalfSize,
                start.pointX,
                canvas
        );


        img = getResources().getDrawable(R.drawable.end_point_icon);


        drawIcon(stop.pointY, iconHalfSize, img,
                stop.pointX,
                stop.pointY - iconHalfSize,
                stop.pointX + iconHalfSize * 2,
                canvas
        );


        /*draw lines and markers */
        for (int i = 0; i < data.checkPoints.size(); i++) {
            // Every point except the last gets a start marker and a connector to the next point.
            // The last point gets the stop marker.
            if (i != data.checkPoints.size() - 1) {

                drawMarker(canvas, data.checkPoints.get(i), true);
                if (data.isLeftToRight) {
                    // Arguments are swapped when the points run right to left, so drawConnector
                    // always receives the left point first. Its distance is written to index i +
                    // 1.
                    drawConnector(canvas, data.checkPoints.get(i), data.checkPoints.get(i + 1), i + 1);
                } else {
                    drawConnector(canvas, data.checkPoints.get(i + 1), data.checkPoints.get(i), i + 1);
                }
            } else {

                drawMarker(canvas, data.checkPoints.get(i), false);
            }

        }


        // When the view is mirrored with setScaleX, the mirrored unit icon is used instead.
        if (getScaleX() == 1) {
            unitIcon = getResources().getDrawable(R.drawable.main_unit_on_line);

        } else {
            unitIcon = getResources().getDrawable(R.drawable.main_unit_on_line_mirror);
        }

        // Clamps the unit to the track, so a cm position that maps outside it still draws at an
        // end.
        if (data.mainUnit.pointX< start.pointX){
            data.mainUnit.pointX= start.pointX;
        }else if (data.mainUnit.pointX > stop.pointX){
            data.mainUnit.pointX=stop.pointX;
        }
        // The icon spans 2 * radius in width and hangs from markerOffset above pointY to 2 *
        // radius below it. The unit hit box in onTouchEvent covers the part below pointY.
        unitIcon.setBounds(data.mainUnit.pointX - radius,
                data.mainUnit.pointY - markerOffset,
                data.mainUnit.pointX + radius,
                data.mainUnit.pointY + radius*2);
        unitIcon.draw(canvas);


        // movingPoint is set only when the unit is released. After that, two small markers are
        // drawn on the baseline: one at the device position taken at release, and one at the
        // unit's target x.
        if (data.movingPoint != null) {
            int pos = MyApp.instance.deviceData.position;
            int averageX = data.cmToPosition(data.avgPosition);

            unitIcon = getResources().getDrawable(R.drawable.progress_icon);
            drawIcon(start.pointY, smallIconHalfSize, unitIcon,
                    averageX - smallIconHalfSize,
                    start.pointY - smallIconHalfSize,
                    averageX + smallIconHalfSize,
                    canvas);

            unitIcon = getResources().getDrawable(R.drawable.progress_white_2);

            drawIcon(start.pointY, smallIconHalfSize, unitIcon,
                    data.mainUnit.pointX - smallIconHalfSize,
                    start.pointY - smallIconHalfSize,
                    data.mainUnit.pointX + smallIconHalfSize,
                    canvas);
        }

    }

    public final void drawMarker(Canvas canvas, CheckPoint point, boolean isStart) {
        Drawable markerIcon;

        if (isStart) {
            if (this.getScaleX() == 1.0f)
                markerIcon = getResources().getDrawable(R.drawable.start_icon);
            else
                markerIcon = getResources().getDrawable(R.drawable.mirror_start_icon);
        } else {
            if (this.getScaleX() == 1.0f)
                markerIcon = getResources().getDrawable(R.drawable.stop_point_icon);
            else
                markerIcon = getResources().getDrawable(R.drawable.stop_point_icon_mirror);
        }
        // The marker's bottom sits markerOffset above the baseline, and its top sits 2 * radius
        // above that bottom.
        drawIcon(point.pointY, markerOffset, markerIcon,
                point.pointX - radius,
                point.pointY - radius * 2 + markerOffset,
                point.pointX + radius,
                canvas);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Any event other than a move ends a drag, so each press hit-tests afresh on its first
        // move.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            dragging = false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                // a new press has selected nothing until its first move hits a point
                selectedIndex = -1;

                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:

                if (!dragging) {

                    // A check point is hit inside a box that extends radius to each side and
                    // reaches from 2 * radius above its pointY down to pointY. The first match in
                    // list order wins.
                    int hitIndex = -1;
                    float eventX = event.getX();
                    float eventY = event.getY();
                    for (int i = 0; i < data.checkPoints.size(); i++) {
                        CheckPoint point = data.checkPoints.get(i);
                        if (eventX > (point.pointX - radius) && eventX < (point.pointX + radius) &&
                                eventY > (point.pointY - radius * 2) && eventY < (point.pointY * 1.0f)) {

                            hitIndex = i;
                            break;
                        }


                    }

                    CheckPoint mainUnit = data.mainUnit;
                    // The main unit is tried only when no check point was hit, using a box below
                    // its pointY where its icon is drawn.
                    if(hitIndex == -1 && eventX > (mainUnit.pointX - radius) && eventX < (mainUnit.pointX + radius ) &&
                            eventY > (mainUnit.pointY ) && eventY < (mainUnit.pointY + radius * 2)){
                        hitIndex = 2;
                    }

                    if (hitIndex != -1) {
                        selectedIndex = hitIndex;
                        dragging = true;
                        // Only check point drags set the model flag. While it is set,
                        // drawConnector keeps refreshing the pickers.
                        if (hitIndex == 0 || hitIndex == 1) {
                            data.isCheckAndStartPointDragging = true;
                        }
                    }

                    handled = true;
                } else {


                    // Moves outside the track are ignored, so the item stays at its last x inside
                    // the track.
                    if (event.getX() >= data.left.pointX && event.getX() <= data.right.pointX) {

                        if(selectedIndex == 2 ){
                            data.mainUnit.pointX = (int)event.getX();
                            data.mainUnit.pointY = data.right.pointY;
                        }else {
                            data.checkPoints.get(selectedIndex).pointX = (int) event.getX();
                            data.checkPoints.get(selectedIndex).pointY = data.right.pointY;
                        }
                        invalidate();
                    }

                    handled = true;
                }





                break;

            case MotionEvent.ACTION_UP:

                long now = Calendar.getInstance().getTimeInMillis();


                // A release within 200 ms of the press ends the gesture here, with no request and
                // no spacing correction.
                if (now - lastTouchTime < 200) {
                    handled = true;
                    break;
                }
                if (listener != null) {
                    // check points must stay at least 20% of the track apart
                    int minCm = (int) (data.totalCm * 20.0f / 100.0f);
                    CheckPoint start = data.left;
                    if (selectedIndex == 2) {
                        // move the main unit to where it was released
                        data.avgPosition = MyApp.instance.deviceData.position;
                        int motorX = data.cmToPosition(data.avgPosition);
                        data.movingPoint = new Point(motorX, start.pointY);
                        // Measures the distance from the device's current x to the release x and
                        // converts it to cm. A move of up to 100 cm uses speed 150, and a longer
                        // move uses 800.
                        float pixelsToGo = Math.abs(motorX - event.getX());
                        float cmToGo = data.pixelToCm((int) pixelsToGo);

                        TimeLapseActivity activity = (TimeLapseActivity) listener;
                        BleRequest request = new BleRequest();
                        request.cmd = -96;
                        TimeLapseModel activityData = activity.data;
                        // The target is the unit's cm offset on the track plus the device's
                        // leftPosition. It is also stored as the unit's position.
                        int finalPos = request.gotoPos = activityData.positionToCm(activityData.mainUnit.pointX) + MyApp.instance.deviceData.leftPosition;
                        activity.data.mainUnit.position = finalPos;
                        request.speedToPos = cmToGo <= 100 ? 150 : 800;
                        request.accelerationToPos = 0;
                        request.isEnabled = false;
                        request.mode = 1;
                        // The request is encoded before it is sent, so getDataHex below shows the
                        // bytes that go out.
                        PacketCodec.encodeRequest(request);
                        if (activity.ensureConnected()) {
                            activity.getDeviceManager().sendRequest(request);
                        }
                        activity.binding.tvRightInfo.setText("Write Command:" + request.getDataHex() + "\nspeed:" + (int) request.speedToPos + "\nacceleration:"
                                + request.accelerationToPos + "\nposition :" + request.gotoPos + "\nspeed at pos :0");
                        // reverse marks a target beyond the device's current position. The
                        // activity then switches from status polling to position updates.
                        activity.reverse = request.gotoPos > MyApp.instance.deviceData.position;
                        activity.isIdle = false;
                        activity.stopStatusUpdate();
                        activity.startPositionUpdate();
                    }

                    // The spacing rules below apply only to the two check points. A unit drag or a
                    // release that hit nothing stops here.
                    if (selectedIndex != 0 && selectedIndex != 1) {
                        break;
                    }

                    CheckPoint stop = data.right;
                    if (data.isLeftToRight) {
                        // Example: the minimum is 40 cm, the first point is at 60 cm and the
                        // second at 80 cm, so the gap of 20 is too small. Dragging the first point
                        // moves it to 40 cm. If that lands left of the start, it is placed 40 cm
                        // right of the second point instead and clamped at the stop.
                        if (data.pixelToCm(data.getSecondCheckPoint().pointX - data.getFirstCheckPoint().pointX) < minCm) {
                            if (selectedIndex == 0) {
                                data.getFirstCheckPoint().pointX = data.getSecondCheckPoint().pointX - data.cmToPixel(minCm);
                                if (data.getFirstCheckPoint().pointX < start.pointX) {
                                    data.getFirstCheckPoint().pointX = data.cmToPixel(minCm) + data.getSecondCheckPoint().pointX;
                                    if (data.getFirstCheckPoint().pointX > stop.pointX) {
                                        data.getFirstCheckPoint().pointX = stop.pointX;
                                    }
                                }
                            } else {
                                // Dragging the second point puts it the minimum distance right of
                                // the first. If that passes the stop, it flips to the left side
                                // and is clamped at the start.
                                data.getSecondCheckPoint().pointX = data.cmToPixel(minCm) + data.getFirstCheckPoint().pointX;
                                if (data.getSecondCheckPoint().pointX > stop.pointX) {
                                    data.getSecondCheckPoint().pointX = data.getFirstCheckPoint().pointX - data.cmToPixel(minCm);
                                    if (data.getSecondCheckPoint().pointX < start.pointX) {
                                        data.getSecondCheckPoint().pointX = start.pointX;
                                    }
                                }
                            }
                            invalidate();
                        }
                        // The drag flag is cleared 500 ms after the release, so the redraw from
                        // invalidate still refreshes the pickers with the corrected spacing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                data.isCheckAndStartPointDragging = false;
                            }
                        }, 500);
                        break;
                    }

                    // This is the right-to-left case, where the first point lies right of the
                    // second. It uses the same rules with the sides swapped.
                    if (data.pixelToCm(data.getFirstCheckPoint().pointX - data.getSecondCheckPoint().pointX) < minCm) {
                        if (selectedIndex == 0) {
                            data.getFirstCheckPoint().pointX = data.cmToPixel(minCm) + data.getSecondCheckPoint().pointX;
                            if (data.getFirstCheckPoint().pointX > stop.pointX) {
                                data.getFirstCheckPoint().pointX = data.getSecondCheckPoint().pointX - data.cmToPixel(minCm);
                                if (data.getFirstCheckPoint().pointX < start.pointX) {
                                    data.getFirstCheckPoint().pointX = start.pointX;
                                }
                            }
                        } else {
                            data.getSecondCheckPoint().pointX = data.getFirstCheckPoint().pointX - data.cmToPixel(minCm);
                            if (data.getSecondCheckPoint().pointX < start.pointX) {
                                data.getSecondCheckPoint().pointX = data.cmToPixel(minCm) + data.getFirstCheckPoint().pointX;
                                if (data.getSecondCheckPoint().pointX > stop.pointX) {
                                    data.getSecondCheckPoint().pointX = stop.pointX;
                                }
                            }
                        }
                        invalidate();
                    }
                    // Posted for the right-to-left case as well, so the flag always clears 500 ms
                    // after a check point release that gets this far.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            data.isCheckAndStartPointDragging = false;
                        }
                    }, 500);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;

    }


    // draws the bracket between two check points and places the time picker over its middle
    public final void drawConnector(Canvas canvas, CheckPoint start, CheckPoint stop, int index) {

        // Draws a six-segment bracket. It rises from the left marker, slopes to the midpoint,
        // peaks there, runs across to the right point and drops onto its marker.
        float x = start.pointX + markerOffset;
        float y = start.pointY - (radius * 2) - markerOffset;
        canvas.drawLine(x, y, x,
                start.pointY - (radius * 2), getCheckLinePaint());

        x = start.pointX + markerOffset;
        y = start.pointY - (radius * 2) - markerOffset;
        canvas.drawLine(x, y, start.pointX + ((stop.pointX - start.pointX) / 2),
                stop.pointY - (radius * 2) - markerOffset, getCheckLinePaint());


        x = start.pointX + ((stop.pointX - start.pointX) / 2);
        y = stop.pointY - (radius * 2) - markerOffset;
        canvas.drawLine(x, y, x,
                stop.pointY - (radius * 2) - markerOffset * 2, getCheckLinePaint());


        x = start.pointX + ((stop.pointX - start.pointX) / 2) + markerOffset;
        y = stop.pointY - (radius * 2) - markerOffset * 2;
        canvas.drawLine(x, y, x,
                stop.pointY - (radius * 2) - markerOffset, getCheckLinePaint());



        x = start.pointX + ((stop.pointX - start.pointX) / 2) + markerOffset;
        y = stop.pointY - (radius * 2) - markerOffset;
        canvas.drawLine(x, y, stop.pointX - markerOffset,
                stop.pointY - (radius * 2) - markerOffset, getCheckLinePaint());



        x = stop.pointX - markerOffset;
        y = stop.pointY - (radius * 2) - markerOffset;
        canvas.drawLine(x, y, x,
                stop.pointY - (radius * 2), getCheckLinePaint());


        // The peak of the bracket is the anchor for the time picker.
        Point distPoint = new Point(start.pointX + (stop.pointX - start.pointX) / 2, stop.pointY - (radius * 2) - markerOffset * 2);
        int dist = Math.abs(stop.pointX - start.pointX);
        // The on-screen gap is converted to cm and stored on the point at index, which is the
        // later point in list order.
        int cm = data.pixelToCm(dist);

        if (listener != null) {
            data.checkPoints.get(index).distance = cm;
            TimeLapseActivity activity = (TimeLapseActivity) listener;
            activity.distance = cm;
            float pickerWidth = activity.getResources().getDimension(R.dimen.timePickerWidth);
            float pickerHeight = activity.getResources().getDimension(R.dimen.timePickerHeight);
            Asserts.check(pickerWidth);
            Asserts.check(pickerHeight);
            // Centres the picker horizontally on the peak and places its bottom markerOffset above
            // it. It copies the view's mirroring so the picker flips with the track.
            activity.pickerView.setX(distPoint.x - pickerWidth / 2.0f);
            activity.pickerView.setY(distPoint.y - pickerHeight - markerOffset);
            activity.pickerView.setScaleX(activity.binding.timeLapseView.getScaleX());

            // The pickers are refreshed only on the first three calls, while distanceUpdateCount
            // is 0 to 2, or while a check point is being dragged. This keeps every redraw from
            // overwriting the user's picker edits.
            if (activity.distanceUpdateCount <= 2 || activity.data.isCheckAndStartPointDragging) {
                activity.distanceUpdateCount++;
                activity.onDistanceChanged();

                // allowed time range for the selected distance
                activity.minLimit = TimeModel.fromSeconds((long) (activity.data.getSecondCheckPoint().distance / 100.0 / 0.021 + 1.0));
                // For a distance of 100 cm the range runs from 48 s to 1 * 2940 - 1 = 2939 s.
                activity.maxLimit = TimeModel.fromSeconds((long) (activity.data.getSecondCheckPoint().distance / 100.0 * 2940.0 - 1.0));

                // When all three pickers read zero, they are seeded from the stored time if it is
                // above the minimum, and otherwise from the minimum.
                if (activity.hoursPicker.getValue() == 0 && activity.minutesPicker.getValue() == 0 && activity.secondsPicker.getValue() == 0) {
                    if (activity.data.getSecondCheckPoint().time > activity.minLimit.toTotalSeconds()) {
                        TimeModel time = TimeModel.fromSeconds(activity.data.getSecondCheckPoint().time);
                        activity.hoursPicker.setValue((int) time.hours);
                        activity.minutesPicker.setValue((int) time.minutes);
                        activity.secondsPicker.setValue((int) time.seconds);
                    } else {
                        activity.hoursPicker.setValue((int) activity.minLimit.hours);
                        activity.minutesPicker.setValue((int) activity.minLimit.minutes);
                        activity.secondsPicker.setValue((int) activity.minLimit.seconds);
                    }
                }

                // Clamps the picker total into the range. For example, 30 s with a minimum of 48 s
                // is reset to 48 s.
                long totalSeconds = activity.hoursPicker.getValue() * 3600 + activity.minutesPicker.getValue() * 60 + activity.secondsPicker.getValue();
                if (totalSeconds < activity.minLimit.toTotalSeconds()) {
                    activity.hoursPicker.setValue((int) activity.minLimit.hours);
                    activity.minutesPicker.setValue((int) activity.minLimit.minutes);
                    activity.secondsPicker.setValue((int) activity.minLimit.seconds);
                } else if (totalSeconds > activity.maxLimit.toTotalSeconds()) {
                    activity.hoursPicker.setValue((int) activity.maxLimit.hours);
                    activity.minutesPicker.setValue((int) activity.maxLimit.minutes);
                    activity.secondsPicker.setValue((int) activity.maxLimit.seconds);
                }

                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                // The mirror image is square, with a side of 80/720 of the screen height, so a
                // height of 1440 px gives 160 px.
                int unitSize = displayMetrics.heightPixels * 80 / 720;
                activity.binding.imgMirror.getLayoutParams().height = unitSize;
                activity.binding.imgMirror.getLayoutParams().width = unitSize;
                activity.binding.imgMirror.requestLayout();
                // The image is positioned a fifth of its size left of the right end, and raised
                // above the bottom of the screen by flBottom's pivot plus two thirds of its size.
                activity.binding.imgMirror.setX(activity.data.right.pointX - unitSize / 5);
                View unitIcon = activity.binding.imgMirror;
                unitIcon.setY((float) (displayMetrics.heightPixels - activity.findViewById(R.id.flBottom).getPivotY() - unitSize / 1.5));
                activity.refreshLayout();
            }
        }

    }


    /**
     * Sets the unit's cm position and its x together and redraws. onDraw clamps the x to the track
     * if the position maps outside it.
     */
    public final void setPosition(int position) {
        data.mainUnit.position = position;
        data.mainUnit.pointX = data.cmToPosition(position);
        invalidate();

    }
}
