package com.garlarix.main.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


import ble.PacketCodec;

import app.model.BleRequest;
import app.model.CheckPoint;
import app.model.RectPoint;
import app.model.SpeedCurvesModel;

import com.garlarix.prefs.AppPreferences;

import app.ui.SpeedCurvesTimerTask;

import views.BaseCurveView;

import com.garlarix.MyApp;
import com.garlarix.main.R;
import com.garlarix.main.SpeedCurvesActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Timer;

/**
 * Draws and handles the interactive Bezier curve points.
 * Holds the logic for drawing, snapping and keeping points apart.
 */
public class SpeedCurvesView extends BaseCurveView {

    public final String logTag = getClass().getSimpleName();


    /** Listener for the view's own events */
    public Listener listener;




    /**
     * Time (in milliseconds) of the last {@code ACTION_DOWN}.
     * On {@code ACTION_UP} it tells a short tap (under 200 ms) from a longer touch.
     */
    public long lastDownTime;

    /**
     * The speed curve's data holder, with the control points and the other drawing data.
     */
    public final SpeedCurvesModel data;

    /**
     * Path of the speed curve through the control points.
     */
    public final Path path;

    /**
     * Sampled points of the path; they place the progress icon on the curve.
     */
    public final ArrayList<Point> pathPoints;

    /**
     * Set while the user moves one of the existing points; `ACTION_MOVE` events are
     * then handled until the user lifts the finger from the screen.
     */
    public boolean dragging;

    /**
     * Detects single taps and long presses.
     */
    public final GestureDetector gestureDetector;

    /**
     * Control point the user tapped
     */
    public CheckPoint selectedPoint;

    /**
     * Control point (or the main unit) the user is dragging.
     */
    public CheckPoint draggedPoint;

    /**
     * The model lives in the static SpeedCurvesModel.current and is created only if absent, so
     * every instance of this view shares one set of points and positions.
     */
    public SpeedCurvesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (SpeedCurvesModel.current == null) {
            SpeedCurvesModel.current = new SpeedCurvesModel();
        }

        data = SpeedCurvesModel.current;

        dragging = false;

        // Initialise the drawing path
        path = new Path();

        // Path points
        pathPoints = new ArrayList<>();

        // GestureDetector for taps and long presses
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // A tap on an existing point shows the remove control for it, but only while more than
            // one checkpoint exists. A tap on empty space adds a snapped checkpoint if the count
            // is below getSpeedLevel(), x lies between the end points and y is on or above the
            // baseline. Any other tap hides the remove control.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Log.e(logTag, "onSingleTapConfirmed");


                CheckPoint tappedPoint = findPointAt(event.getX(), event.getY(), false);




                // Check whether an existing control point was tapped
                if (tappedPoint != null) {
                    // Marks that the point just touched should show its remove icon.
                    if (data.checkPoints.size() > 1) {
                        if (listener != null) {
                            selectedPoint = tappedPoint;
                            // The listener must be a SpeedCurvesActivity; any other implementation
                            // fails this cast.
                            SpeedCurvesActivity activity = (SpeedCurvesActivity) listener;
                            float controlWidth = activity.getResources().getDimension(R.dimen.removeControlWidth);
                            float controlHeight = activity.getResources().getDimension(R.dimen.removeControlHeight);
                            activity.binding.tvRemoveControl.setVisibility(View.VISIBLE);
                            activity.binding.tvRemoveControl.setX(tappedPoint.pointX - controlWidth / 2.0F);
                            // When getControlRank returns 6 or less, the control goes 1.5 control
                            // heights above the point; otherwise it goes one control height below
                            // it.
                            if (SpeedCurvesActivity.getControlRank(tappedPoint.pointY,
                                    activity.binding.customView.getData()) <= 6) {
                                activity.binding.tvRemoveControl.setY((float) (tappedPoint.pointY - controlHeight * 1.5));
                            } else {
                                activity.binding.tvRemoveControl.setY(tappedPoint.pointY + controlHeight);
                            }
                        }
                    }

                } else {


                    if (data.checkPoints.size() < data.getSpeedLevel()) {
                        if (event.getX() >= data.left.pointX && event.getX() <= data.right.pointX) {
                            if (event.getY() <= data.left.pointY) {

                                CheckPoint checkPoint = new CheckPoint(
                                        (int) event.getX(),
                                        snapToGrid((int) event.getY()));

                                data.checkPoints.add(checkPoint);
                                invalidate();

                                if (listener != null) {
                                    ((SpeedCurvesActivity) listener).binding.tvRemoveControl.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            ((SpeedCurvesActivity) listener).binding.tvRemoveControl.setVisibility(View.GONE);
                        }
                    }
                }


                return super.onSingleTapConfirmed(event);
            }



            @Override
            public void onLongPress(MotionEvent e) {
                Log.e(logTag,"Longpress detected");

            }



        });
        super.init();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Finds the point at the given coordinate
     */
    public final CheckPoint findPointAt(float x, float y, boolean lookForUnit) {
        CheckPoint point = null;
        for (int i = 0; i < data.checkPoints.size(); i++) {
            point = data.checkPoints.get(i);
            if (x > point.pointX - radius && x < point.pointX + radius) {
                if (y > point.pointY - radius && y < point.pointY + radius) {
                    break;
                } else {
                    point = null;
                }
            } else {
                // Clearing on every miss means a non-null point after the loop can only come from
                // the break.
                point = null;
            }
        }

        if (point == null && lookForUnit) {
            CheckPoint unitCP = data.mainUnit;
            if (x > unitCP.pointX - radius && x < unitCP.pointX + radius) {
                if (y > unitCP.pointY && y < unitCP.pointY + (radius * 2)) {
                    point = unitCP;
                }
            }
        }

        return point;
    }

    /**
     * Snaps the point's position
     */
    public final int snapToGrid(int y) {
        int halfRectHeight = (data.rectPoints.get(1).startY -
                data.rectPoints.get(0).startY) / 2;

        if (y < data.rectPoints.get(0).startY) {
            return data.rectPoints.get(0).startY;
        }

        if (y > data.rectPoints.get(data.rectPoints.size() - 1).startY) {
            return data.rectPoints.get(data.rectPoints.size() - 1).startY;
        }

        for (int i = 0; i < data.rectPoints.size(); i++) {
            if (y <= data.rectPoints.get(i).startY + halfRectHeight) {
                if (y >= data.rectPoints.get(i).startY - halfRectHeight) {
                    return data.rectPoints.get(i).startY;
                }
            }
        }

        return y;
    }

    /**
     * progress is a position in centimetres; the x coordinate is derived from it through
     * mapCmToPosition.
     */
    public final void setProgress(int progress) {
        this.data.mainUnit.position = progress;
        // like initialIndex, a position the slider reports, counted from its own zero: the left end
        // comes off
        this.data.mainUnit.pointX = this.data.mapCmToPosition(progress - MyApp.instance.deviceData.leftPosition);
        this.invalidate();
    }

    public SpeedCurvesModel getData() {
        return data;
    }

    public Listener getListener() {
        return listener;
    }

    public Path getPath() {
        return path;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The end points are recomputed on every draw from the current size; the baseline sits 2 *
        // radius above the bottom edge.
        data.left.pointX = margin;
        data.left.pointY = getHeight() - (radius * 2);



        int rowHeight;

        // On a change of width, drop the control points and the grid
        if (data.right.pointX != (getWidth() - margin)) {
            data.checkPoints.clear();
            data.rectPoints.clear();
        }
        data.right.pointX = getWidth() - margin;
        data.right.pointY = getHeight() - (radius * 2);

        // Draws the horizontal time axes
        canvas.drawLine(0, data.left.pointY, data.left.pointX,
                data.left.pointY, getDottedLinePaint());
        canvas.drawLine(data.left.pointX, data.left.pointY,
                data.right.pointX, data.right.pointY, getLinePaint());
        canvas.drawLine(data.right.pointX, data.right.pointY,
                getWidth(), data.left.pointY, getDottedLinePaint());

        // Start and end icons
        Drawable startIcon = getResources().getDrawable(R.drawable.left_icon_timelapse);
        drawIcon(data.left.pointY, iconHalfSize, startIcon,
                data.left.pointX - (iconHalfSize * 2),
                data.left.pointY - iconHalfSize,
                data.left.pointX,
                canvas);

        Drawable endIcon = getResources().getDrawable(R.drawable.end_point_icon);
        drawIcon(data.right.pointY, iconHalfSize, endIcon,
                data.right.pointX,
                data.right.pointY - iconHalfSize,
                data.right.pointX + (iconHalfSize * 2),
                canvas);

        Paint greyDottedPaint = getDottedLinePaint();

        // The colour of the top three grid lines depends on slow mode
        Paint linePaint;
        if (AppPreferences.getBoolean("SLOW_MODE", true)) {
            linePaint = getDottedLinePaint();
        } else {
            linePaint = getDottedLineRedPaint();
        }

        // Build and draw the grid lines
        rowHeight = data.left.pointY / 11;
        // Ten grid rows at 15 + rowHeight * i for i = 1..10, where rowHeight is the baseline y
        // divided by 11. Example: baseline 550 gives rowHeight 50 and rows from 65 to 515. They
        // are built only while the list is empty, as it is again after a change of width.
        if (data.rectPoints.size() == 0) {
            for (int i = 1; i < 11; i++) {
                data.rectPoints.add(new RectPoint(data.left.pointX,
                        15 + (rowHeight * i),
                        data.right.pointX,
                        15 + (rowHeight * i)));
            }
        }

        // Only the top three rows use the SLOW_MODE-dependent paint, red when the preference is
        // false; the rest are always drawn dotted.
        for (int i = 0; i < data.rectPoints.size(); i++) {
            canvas.drawLine(
                    data.rectPoints.get(i).startX,
                    data.rectPoints.get(i).startY,
                    data.rectPoints.get(i).stopX,
                    data.rectPoints.get(i).startY,
                    i < 3 ? linePaint : greyDottedPaint);
        }

        // Sets the default control points when there are none yet
        if (data.checkPoints.size() == 0) {
            // With no checkpoints, the main unit is placed just below the baseline and one default
            // point goes 100 cm from the start on row index 2; a second goes 100 cm before the end
            // only when totalCm exceeds 500.
            data.mainUnit.pointX = data.mapCmToPosition(data.mainUnit.position - MyApp.instance.deviceData.leftPosition);
            data.mainUnit.pointY = data.right.pointY + dotRadius;

            data.checkPoints.add(new CheckPoint(
                    data.mapCmToPosition(100),
                    data.rectPoints.get(2).startY));

            if (data.totalCm > 500) {
                data.checkPoints.add(new CheckPoint(
                        data.mapCmToPosition(data.totalCm - 100),
                        data.rectPoints.get(2).startY));
            }
        }

        // Sorts the control points by their position
        Collections.sort(data.checkPoints, new ControlPointComparator());

        // Clears the path
        path.reset();

        // Draw the curve through the given control points
        ArrayList<Point> nodes = new ArrayList<>();
        // Curve nodes are the left end point, the checkpoints sorted by x, then the right end
        // point; without the sort above, the path would run back and forth.
        nodes.add(new Point(data.left.pointX, data.left.pointY));
        for (int i = 0; i < data.checkPoints.size(); i++) {
            nodes.add(new Point(data.checkPoints.get(i).pointX,
                    data.checkPoints.get(i).pointY));
        }
        nodes.add(new Point(data.right.pointX, data.right.pointY));

        // Smallest y of the curve (its highest point)
        int topY = nodes.get(0).y;
        // topY tracks the smallest y, the highest node, and becomes the top of the fill paint.
        path.moveTo(nodes.get(0).x, nodes.get(0).y);
        // psx and psy hold the scaled unit tangent from the previous node; starting at zero puts
        // the first segment's first control point on the left end point.
        float psx = 0, psy = 0;
        for (int i = 1; i < nodes.size(); i++) {
            Point cur = nodes.get(i);
            Point prev = nodes.get(i - 1);
            // The last node uses itself as next, so its tangent points from the previous node to
            // it.
            Point next = nodes.get(i + 1 < nodes.size() ? i + 1 : i);
            topY = topY > cur.y ? cur.y : topY;

            // Nodes at equal height get a straight line; the cubicTo below then collapses onto the
            // node itself.
            if (prev.y == cur.y) {
                path.lineTo(cur.x, cur.y);
            }

            float dis = (float) Math.sqrt(Math.pow((cur.x - prev.x), 2) + Math.pow((cur.y - prev.y), 2));
            float p1x = prev.x + (psx * dis);
            float p1y = prev.y + (psy * dis);


            // Clamping the first control point to at most the x midpoint, and the second to at
            // least it, keeps each segment from bending back in x.
            p1x = Math.min(p1x, (prev.x + cur.x) / 2);

            // Smooths the curve
            float smooth = 0.3f;
            // The second control point lies against the direction from prev to next, scaled by 0.3
            // times the segment length. Example: prev (0,200), cur (100,100), next (200,200) give
            // direction (1,0) and length 141.4, so p2 is about (57.6, 100), which already passes
            // the midpoint clamp of 50.
            float p2x = cur.x - ((next.x - prev.x) / (float) Math.sqrt(Math.pow((next.x - prev.x), 2) + Math.pow((next.y - prev.y), 2)) * smooth * dis);
            float p2y = cur.y - ((next.y - prev.y) / (float) Math.sqrt(Math.pow((next.x - prev.x), 2) + Math.pow((next.y - prev.y), 2)) * smooth * dis);
            p2x = Math.max(p2x, (cur.x + prev.x) / 2);

            // Slope for the next segment
            psx = (next.x - prev.x) / (float) Math.sqrt(Math.pow((next.x - prev.x), 2) + Math.pow((next.y - prev.y), 2)) * smooth;
            psy = (next.y - prev.y) / (float) Math.sqrt(Math.pow((next.x - prev.x), 2) + Math.pow((next.y - prev.y), 2)) * smooth;

            if (prev.y != cur.y) {
                path.cubicTo(p1x, p1y, p2x, p2y, cur.x, cur.y);
            } else {
                path.cubicTo(cur.x, cur.y, cur.x, cur.y, cur.x, cur.y);
            }
        }


        canvas.drawPath(path, getPathLinePaint());
        canvas.drawPath(path, getGradientPaint(topY, data.right.pointY));

        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();

        // Computes the path points this curve holds
        int pathPointNumber = (int)pathLength+1;
        // Samples are spaced evenly along the path, about one per pixel of length, including both
        // ends. Example: length 300.4 gives 301 samples 1.0013 px apart.
        pathPoints.clear();
        float[] coordinates = new float[2];
        for (int i = 0; i < pathPointNumber; i++) {
            pathMeasure.getPosTan(pathLength * i / (float)(pathPointNumber-1), coordinates, null);
            pathPoints.add(new Point(Math.round(coordinates[0]), Math.round(coordinates[1])));

        }

        Point progressPoint = null;
        Drawable progressIcon = getResources().getDrawable(R.drawable.progress_icon);

        // The progress point is the last sample whose rounded x equals the main unit's x exactly;
        // with no match neither the progress icon nor its connecting line is drawn.
        for (int i = 0; i < pathPoints.size(); i++) {
            if (data.mainUnit.pointX == pathPoints.get(i).x) {
                progressPoint = pathPoints.get(i);
            }
        }

        if (progressPoint != null) {
            drawIcon(progressPoint.y, smallIconHalfSize, progressIcon,
                    progressPoint.x - smallIconHalfSize,
                    progressPoint.y - smallIconHalfSize,
                    progressPoint.x + smallIconHalfSize,
                    canvas);

            // Line from the main unit to the progress icon
            canvas.drawLine(
                    data.mainUnit.pointX,
                    data.mainUnit.pointY,
                    progressIcon.getBounds().centerX(),
                    progressIcon.getBounds().centerY(),
                    getUnitLinePaint());
        }

        // Draw the main unit
        // Picks the image to use, depending on whether the panel is mirrored.
        Drawable unitIcon;

        // A horizontally scaled view (scaleX other than 1) uses the mirrored unit image.
        if (this.getScaleX() == 1f) {
            unitIcon = getResources().getDrawable(R.drawable.main_unit_on_line_2);
        } else {
            unitIcon = getResources().getDrawable(R.drawable.main_unit_on_line_mirror_2);
        }

        // Keeps the main unit inside the chart
        if (data.mainUnit.pointX < data.left.pointX) {
            data.mainUnit.pointX = data.left.pointX;
        } else if (data.mainUnit.pointX > data.right.pointX) {
            data.mainUnit.pointX = data.right.pointX;
        }

        // The unit image is 2 * radius wide, reaching markerOffset above pointY and 2 *
        // radius below it; the lower part matches the unit hit area in findPointAt.
        unitIcon.setBounds(
                data.mainUnit.pointX - radius,
                data.mainUnit.pointY - markerOffset,
                data.mainUnit.pointX + radius,
                data.mainUnit.pointY + (radius * 2));

        unitIcon.draw(canvas);


        // Once a move command has set movingPoint, the baseline shows one icon at the start
        // position taken from initialIndex and a second at the unit's current x.
        if (data.movingPoint != null) {
            int startX = data.mapCmToPosition(data.initialIndex - MyApp.instance.deviceData.leftPosition);
            Drawable progress = getResources().getDrawable(R.drawable.progress_icon);
            drawIcon(data.left.pointY, smallIconHalfSize, progress,
                    startX - smallIconHalfSize, data.left.pointY - smallIconHalfSize,
                    startX + smallIconHalfSize, canvas);

            progress = getResources().getDrawable(R.drawable.progress_white_2);
            drawIcon(data.left.pointY, smallIconHalfSize, progress,
                    data.mainUnit.pointX - smallIconHalfSize, data.left.pointY - smallIconHalfSize,
                    data.mainUnit.pointX + smallIconHalfSize, canvas);
        }

        // Draws all points currently stored
        for (CheckPoint checkPoint : data.checkPoints) {
            canvas.drawCircle(checkPoint.pointX, checkPoint.pointY, dotRadius,
                    getCirclePaint());
        }

        if (listener != null) {
            DisplayMetrics displayMetrics = ((SpeedCurvesActivity) listener).getResources().getDisplayMetrics();

            // The control size scales with screen height, multiplied before dividing to keep
            // integer precision. Example: 1080 px gives 120 px, and the x offset is 120 / 5 = 24
            // px left of the right end point.
            int controlSize = (displayMetrics.heightPixels * 80 / 720);

            ((SpeedCurvesActivity) listener).binding.imgMirror.getLayoutParams().height = controlSize;
            ((SpeedCurvesActivity) listener).binding.imgMirror.getLayoutParams().width = controlSize;
            ((SpeedCurvesActivity) listener).binding.imgMirror.requestLayout();

            ((SpeedCurvesActivity) listener).binding.imgMirror.setX(
                    ((SpeedCurvesActivity) listener).binding.customView.getData().right.pointX
                            - (controlSize / 5));

            ((SpeedCurvesActivity) listener).binding.imgMirror.setY((float) (displayMetrics.heightPixels - ((SpeedCurvesActivity) listener).binding.imgRight.getPivotY() - (controlSize / 1.5)));
        }
    }

    /**
     * Returns true for down, move and releases under 200 ms; a longer release returns false. Every
     * event is still passed to the gesture detector afterwards.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        boolean handled = false;
        // Raw getAction() values are compared, so any non-move event, including secondary-pointer
        // actions that match no case, ends a drag.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            dragging = false;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember when the press went down
                lastDownTime = Calendar.getInstance().getTimeInMillis();
                // a new press drags nothing until its first move hits a point
                draggedPoint = null;
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the press counts as a tap and sends nothing. A longer
                // release after dragging the main unit sends a move command.
                if ((Calendar.getInstance().getTimeInMillis() - lastDownTime) < 200) {
                    handled = true;
                } else {
                    if (listener != null && draggedPoint == data.mainUnit) {

                        data.initialIndex = MyApp.instance.deviceData.position;
                        int startX = data.mapCmToPosition(data.initialIndex - MyApp.instance.deviceData.leftPosition);
                        data.movingPoint = new Point(startX, data.left.pointY);

                        // The distance between start and release x is converted to cm with totalCm
                        // over the track width in pixels. Example: 1000 cm over 500 px is 2 cm per
                        // px, so 40 px gives 80 cm and speed 150; more than 100 cm gives speed
                        // 800.
                        float gap = Math.abs(startX - event.getX());
                        int gapPx = (int) gap;

                        int distanceCm = Math.round(gapPx * ((float) data.totalCm / (data.right.pointX
                                - data.left.pointX)));

                        // Send the move command to the main unit's new position
                        SpeedCurvesActivity activity = (SpeedCurvesActivity) listener;
                        BleRequest request = new BleRequest();
                        request.cmd = -96;
                        // The target is the unit's x mapped to cm plus the device's position
                        // offset, and is stored back as the unit's position.
                        request.gotoPos = activity.binding.customView.getData().mapPositionToCm(
                                activity.binding.customView.getData().mainUnit.pointX) + MyApp.instance.deviceData.leftPosition;
                        activity.binding.customView.getData().mainUnit.position = request.gotoPos;
                        request.speedToPos = distanceCm <= 100 ? 150 : 800;
                        request.speedAtPos = 0.0;
                        request.accelerationToPos = 0;
                        request.isEnabled = false;
                        request.mode = 3;
                        PacketCodec.encodeRequest(request);
                        // Only the write depends on the connection; the info text, direction flag
                        // and progress timer are updated either way.
                        if (activity.ensureConnected()) {
                            activity.getDeviceManager().sendRequest(request);
                        }
                        activity.binding.tvRightInfo.setText("Write Command:" + request.getDataHex()
                                + "\nspeed:" + request.speedToPos + "\nacceleration:" + request.accelerationToPos
                                + "\nposition :" + request.gotoPos + "\nspeed at pos :" + request.speedAtPos);
                        activity.reverseDirection = request.gotoPos > MyApp.instance.deviceData.position;
                        activity.ready = false;
                        activity.stopPositionUpdate();
                        // Stopping the old timer first keeps only one 20 ms progress task running.
                        if (activity.pollTimer != null) {
                            activity.stopPollTimer();
                        }
                        (activity.pollTimer = new Timer()).scheduleAtFixedRate(new SpeedCurvesTimerTask(activity), 0L, 20);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The first move only hit-tests, including the main unit; a drag starts only on a
                // hit, and the point moves from the next move on. Moves with x outside the end
                // points are ignored.
                if (!dragging) {
                    CheckPoint hitPoint = findPointAt(event.getX(), event.getY(), true);
                    if (hitPoint != null) {
                        draggedPoint = hitPoint;
                        dragging = true;
                    }
                } else if (event.getX() >= data.left.pointX && event.getX() <= data.right.pointX) {
                    if (draggedPoint == data.mainUnit) {
                        draggedPoint.pointX = (int) event.getX();
                        // The main unit stays on a fixed line just below the baseline and moves
                        // only in x.
                        draggedPoint.pointY = data.right.pointY + dotRadius;
                    } else {

                        int idx = data.checkPoints.indexOf(draggedPoint);
                        CheckPoint prev = idx == 0 ? data.left : data.checkPoints.get(idx - 1);
                        CheckPoint next = idx == data.checkPoints.size() - 1 ? data.right : data.checkPoints.get(idx + 1);
                        // space is the pixel width of 100 cm, so checkpoints keep at least that
                        // distance to their neighbours or the end points. Example: 1000 cm over
                        // 500 px gives 50 px. A move that breaks this leaves both x and y
                        // unchanged.
                        int space = Math.round(100 / ((float) data.totalCm /
                                (data.right.pointX - data.left.pointX)));
                        if (event.getX() >= prev.pointX + space && event.getX() <= next.pointX - space) {
                            draggedPoint.pointX = (int) event.getX();
                            draggedPoint.pointY = snapToGrid((int) event.getY());
                        }
                    }

                    invalidate();
                }
                handled = true;
                break;

        }

        gestureDetector.onTouchEvent(event);

        return handled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
