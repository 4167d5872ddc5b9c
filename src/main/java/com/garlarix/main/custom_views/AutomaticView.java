/*
 * Draws an editable curve over the shared AutomaticModel and turns a drag of the main unit into a
 * device move command. onDraw lays out the two ends from the view size and, while the model's
 * lists are empty, builds ten guide lines and one check point. It then fits a smooth path through
 * points derived from that check point, samples the path into pathPoints and places the icons.
 * onTouchEvent hit-tests with findPointAt, snaps a dragged check point to a guide line through
 * findSegmentIndex and slides the main unit along the baseline. On a slow release after dragging
 * the main unit it sends a BleRequest and starts a 20 ms position timer on the activity; both
 * methods cast the listener to AutomaticActivity.
 */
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
import android.view.MotionEvent;
import android.view.View;


import com.garlarix.MyApp;
import com.garlarix.main.AutomaticActivity;
import com.garlarix.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import ble.PacketCodec;
import app.model.AutomaticModel;
import app.model.BleRequest;
import app.model.CheckPoint;
import app.model.RectPoint;
import app.ui.PositionUpdateTask;
import views.BaseCurveView;

public class AutomaticView extends BaseCurveView {

    /**
     * Taken from the static AutomaticModel.current, which is created on first use, so every
     * AutomaticView works on the same model, including its cached guide lines and check points.
     */
    public final AutomaticModel data;

    public Listener listener;

    /**
     * Picked by the first ACTION_MOVE that hits a point and cleared on each ACTION_DOWN. It is
     * compared by reference with mainUnit to choose between sliding along the baseline and
     * snapping to a guide line.
     */
    public CheckPoint draggedPoint;
    /**
     * True from that hit until any event other than a move arrives.
     */
    public boolean dragging = false;

    /**
     * Reset and rebuilt on every draw instead of being allocated again; exposed through getPath.
     */
    public final Path path = new Path();
    /**
     * Samples of path taken at about one-pixel steps and refilled on each draw; used to find the
     * curve point above the main unit.
     */
    public final ArrayList<Point> pathPoints = new ArrayList<>();

    public AutomaticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (AutomaticModel.current == null) {
            AutomaticModel.current = new AutomaticModel();
        }
        this.data = AutomaticModel.current;

        init();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Takes a position in the model's units, stores it raw in mainUnit.position and maps it to an
     * x with cmToPosition before redrawing. The x is not clamped here; onDraw clamps it to the
     * ends.
     */
    public final void setCursorPosition(int position) {
        CheckPoint mainUnit = getData().mainUnit;
        mainUnit.position = position;
        mainUnit.pointX = getData().cmToPosition(position);
        invalidate();
    }

    public AutomaticModel getData() {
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

        CheckPoint left = getData().left;
        CheckPoint right = getData().right;
        // The ends are recomputed from the current size on every draw, so any coordinates a drag
        // wrote into them are overwritten here.
        left.pointX = margin;
        left.pointY = getHeight() - radius * 2;
        // the right end's x before this draw, to tell a changed width
        int previousRightX = right.pointX;
        right.pointX = getWidth() - margin;
        right.pointY = getHeight() - radius * 2;

        int vertPoints = 10;
        ArrayList<RectPoint> rectPoints = getData().rectPoints;
        ArrayList<CheckPoint> checkPoints = getData().checkPoints;
        // A changed right end means a new width. Clearing both lists makes the code below rebuild
        // the guide lines and the default check point for that width, while an unchanged width
        // keeps a dragged check point where it is.
        if (previousRightX != getWidth() - margin) {
            rectPoints.clear();
            checkPoints.clear();
        }

        canvas.drawLine(0, left.pointY, left.pointX, left.pointY, getDottedLinePaint());
        canvas.drawLine(left.pointX, left.pointY, right.pointX, right.pointY, getLinePaint());
        canvas.drawLine(right.pointX, right.pointY, getWidth(), left.pointY, getDottedLinePaint());


        Drawable drawableLeftIcon = getResources().getDrawable(R.drawable.left_icon_timelapse);
        drawIcon(left.pointY, iconHalfSize, drawableLeftIcon, left.pointX - iconHalfSize * 2, left.pointY - iconHalfSize, left.pointX, canvas);

        Drawable drawableRightIcon = getResources().getDrawable(R.drawable.end_point_icon);
        drawIcon(right.pointY, iconHalfSize, drawableRightIcon, right.pointX, right.pointY - iconHalfSize, right.pointX + iconHalfSize * 2, canvas);

        drawableLeftIcon.getBounds().centerX();
        drawableLeftIcon.getBounds().centerY();
        drawableRightIcon.getBounds().centerX();
        drawableRightIcon.getBounds().centerY();
        // The listener must be an AutomaticActivity. Any other type throws ClassCastException, and
        // a null listener fails on the next line.
        AutomaticActivity activity = (AutomaticActivity) this.listener;
        // Size the end marker to the screen height and place it at the right end point
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Gives 80 px per 720 px of screen height; for example, a 1440 px tall screen gives 160
        // px. The marker is shifted left of the right end by a fifth of its size (32 px), and its
        // top is set size / 1.5 above the point taken from flBottom's pivot.
        int markerSize = displayMetrics.heightPixels * 80 / 720;
        activity.binding.imgMirror.getLayoutParams().height = markerSize;
        activity.binding.imgMirror.getLayoutParams().width = markerSize;
        activity.binding.imgMirror.requestLayout();
        activity.binding.imgMirror.setX(activity.binding.customView.getData().right.pointX - markerSize / 5);
        double markerBottom = displayMetrics.heightPixels - activity.binding.flBottom.getPivotY();
        activity.binding.imgMirror.setY((float) (markerBottom - markerSize / 1.5));

        Paint paintGreyDotted = getDottedLinePaint();
        // The three highest guide lines use this paint. It is the red variant only when SLOW_MODE
        // is stored as false, which is not the default.
        Paint paintPrimaryDotted = preferences.getBoolean("SLOW_MODE", true) ? getDottedLinePaint() : getDottedLineRedPaint();
        // Ten lines split the height above the baseline into eleven parts; for example,
        // left.pointY 550 gives segment 50 and lines at y 50, 100 … 500.
        int segment = left.pointY / (vertPoints + 1);

        // Built while empty and kept in the shared model, so the lines keep their geometry until
        // the width changes.
        if (rectPoints.size() == 0) {
            for (int i = 1; i < (vertPoints + 1); i++) {
                rectPoints.add(new RectPoint(left.pointX, (segment) * i, right.pointX, (segment) * i));
            }
        }
        for (int i = 0; i < rectPoints.size(); i++) {
            canvas.drawLine(rectPoints.get(i).startX, rectPoints.get(i).startY, rectPoints.get(i).stopX, rectPoints.get(i).startY, i < 3 ? paintPrimaryDotted : paintGreyDotted);
        }

        // Default layout for an empty list: the main unit goes on the baseline at its stored
        // position, and one check point goes at the middle x on the fourth guide line. That line
        // exists because ten lines were built above.
        if (checkPoints.size() == 0) {
            CheckPoint mainUnit = getData().mainUnit;
            int position = getData().cmToPosition(getData().mainUnit.position);
            mainUnit.pointX = position;
            mainUnit.pointY = right.pointY + dotRadius;
            int autoPointX = ((right.pointX - left.pointX) / 2) + left.pointX;
            checkPoints.add(new CheckPoint(autoPointX, rectPoints.get(3).startY));
        }
        Path path = this.path;
        path.reset();
        ArrayList<Point> pointList = new ArrayList<>();

        pointList.add(new Point(left.pointX, left.pointY));

        // Half the horizontal gap from the left end to the check point. For example, left 40 and
        // check 340 give 150, so the plateau runs from 190 to 490 and the shoulders sit at 115 and
        // 565.
        int distanceX = ((checkPoints.get(0).pointX - left.pointX) / 2);

        // Shoulders of the curve sit one guide line below the check point
        int lineIndex = findSegmentIndex(checkPoints.get(0).pointY);
        if (lineIndex != rectPoints.size() - 1) {
            lineIndex = lineIndex + 1;
        }
        // When the check point is on the bottom line there is no lower line, so the shoulders take
        // the check point's own y instead.
        if (lineIndex == rectPoints.size() - 1) {
            pointList.add(new Point(checkPoints.get(0).pointX - (distanceX + distanceX / 2), checkPoints.get(0).pointY));
        } else {
            pointList.add(new Point(checkPoints.get(0).pointX - (distanceX + distanceX / 2), rectPoints.get(lineIndex).startY));
        }
        // This point and the one distanceX to the right of the check point share its y, so the
        // curve has a flat top between them.
        pointList.add(new Point(checkPoints.get(0).pointX - distanceX, checkPoints.get(0).pointY));

        pointList.add(new Point(checkPoints.get(0).pointX, checkPoints.get(0).pointY));

        pointList.add(new Point(checkPoints.get(0).pointX + distanceX, checkPoints.get(0).pointY));

        if (lineIndex == rectPoints.size() - 1) {
            pointList.add(new Point(checkPoints.get(0).pointX + distanceX + distanceX / 2, checkPoints.get(0).pointY));
        } else {
            pointList.add(new Point(checkPoints.get(0).pointX + distanceX + distanceX / 2, rectPoints.get(lineIndex).startY));
        }

        pointList.add(new Point(right.pointX, right.pointY));

        path.moveTo(pointList.get(0).x, pointList.get(0).y);

        // Carried between iterations: each segment's first handle uses the tangent computed at its
        // start point in the previous pass, which is zero for the first segment.
        float tangentX = 0;
        float tangentY = 0;
        float tension = 0.3f;

        // Smooth cubic segments through the points
        for (int j = 1; j < pointList.size(); j++) {
            Point point = pointList.get(j);
            Point prevPoint = pointList.get(j - 1);
            // The last point uses itself as next, so its tangent runs along the chord from its
            // predecessor.
            Point nextPoint = pointList.get(j + 1 >= pointList.size() ? j : j + 1);

            // Equal heights give a straight lineTo followed by a zero-length cubic to the same
            // point, so flat stretches stay flat.
            if (prevPoint.y == point.y) {
                path.lineTo(point.x, point.y);
            }
            float length = (float) Math.sqrt(Math.pow(point.x - prevPoint.x, 2) + Math.pow(point.y - prevPoint.y, 2));
            // Handle x values are clamped to the segment's midpoint so neither handle crosses the
            // middle horizontally. Each handle's offset is the tangent times the chord length.
            float x1 = Math.min(prevPoint.x + tangentX * length, (prevPoint.x + point.x) / 2);
            float y1 = prevPoint.y + tangentY * length;
            float length2 = (float) Math.sqrt(Math.pow(nextPoint.x - prevPoint.x, 2) + Math.pow(nextPoint.y - prevPoint.y, 2));

            // Tangent at point, taken from the chord prev to next, normalised and scaled by
            // tension. It is used for this segment's second handle and the next segment's first.
            tangentX = (nextPoint.x - prevPoint.x) / length2 * tension;
            tangentY = (nextPoint.y - prevPoint.y) / length2 * tension;
            float x2 = Math.max(point.x - tangentX * length, (prevPoint.x + point.x) / 2);
            float y2 = point.y - tangentY * length;
            if (prevPoint.y == point.y) {
                path.cubicTo(point.x, point.y, point.x, point.y, point.x, point.y);
            } else {
                path.cubicTo(x1, y1, x2, y2, point.x, point.y);
            }
        }

        canvas.drawPath(path, getPathLinePaint());
        // The gradient spans from the check point's height down to the baseline.
        canvas.drawPath(path, getGradientPaint(checkPoints.get(0).pointY, right.pointY));

        PathMeasure pathMeasure = new PathMeasure(path, false);

        float pathLength = pathMeasure.getLength();

        // Takes length + 1 samples from 0 to the full length; for example, a length of 800.4 px
        // gives 801 samples about 1.0005 px apart.
        int desiredIntervals = (int) pathLength + 1;

        pathPoints.clear();

        float[] coordinates = new float[2];

        // Sample the path at roughly one-pixel steps
        for (int j = 0; j < desiredIntervals; j++) {
            float distance = (j * pathLength) / (desiredIntervals - 1);
            pathMeasure.getPosTan(distance, coordinates, null);
            int roundedX = Math.round(coordinates[0]);
            int roundedY = Math.round(coordinates[1]);

            pathPoints.add(new Point(roundedX, roundedY));
        }

        Drawable drawablePositionIcon = getResources().getDrawable(R.drawable.progress_icon);
        CheckPoint unit = getData().mainUnit;

        Point pos = null;
        // Keeps the last sample whose rounded x equals the unit's x. When none matches, the
        // position icon and its line are not drawn.
        for (int j = 0; j < pathPoints.size(); j++) {
            if (unit.pointX == pathPoints.get(j).x) {
                pos = pathPoints.get(j);
            }
        }
        if (pos != null) {
            drawIcon(pos.y, smallIconHalfSize, drawablePositionIcon, pos.x - smallIconHalfSize, pos.y - smallIconHalfSize, pos.x + smallIconHalfSize, canvas);
            canvas.drawLine(unit.pointX, unit.pointY, drawablePositionIcon.getBounds().centerX(), drawablePositionIcon.getBounds().centerY(), getUnitLinePaint());
        }

        CheckPoint point = checkPoints.get(0);
        Drawable pointIcon = getResources().getDrawable(R.drawable.auto_point_icon);
        drawIcon(point.pointY, iconHalfSize, pointIcon, point.pointX - iconHalfSize * 2, point.pointY - iconHalfSize, point.pointX + iconHalfSize * 2, canvas);

        // A flipped view, with scaleX other than 1, uses the mirrored drawable.
        Drawable mainUnitIcon = getScaleX() == 1 ? getResources().getDrawable(R.drawable.main_unit_on_line_2) : getResources().getDrawable(R.drawable.main_unit_on_line_mirror_2);

        unit = getData().mainUnit;
        // Clamped after the sample lookup, so the lookup above used the unclamped x.
        if (unit.pointX < left.pointX) {
            unit.pointX = left.pointX;
        } else if (unit.pointX > right.pointX) {
            unit.pointX = right.pointX;
        }
        // The icon is 2 * radius wide and reaches markerOffset above its anchor and 2 * radius
        // below it.
        mainUnitIcon.setBounds(unit.pointX - radius, unit.pointY - markerOffset, unit.pointX + radius, unit.pointY + radius * 2);
        mainUnitIcon.draw(canvas);

        // While a move runs, marks the device position stored in checkIndex and the target at the
        // unit's x, both on the baseline.
        if (getData().movingPoint != null) {
            int devicePositionX = getData().cmToPosition(getData().checkIndex);
            Drawable devicePositionIcon = getResources().getDrawable(R.drawable.progress_icon);
            drawIcon(left.pointY, smallIconHalfSize, devicePositionIcon, devicePositionX - smallIconHalfSize, left.pointY - smallIconHalfSize, devicePositionX + smallIconHalfSize, canvas);
            Drawable targetIcon = getResources().getDrawable(R.drawable.progress_white_2);
            drawIcon(left.pointY, smallIconHalfSize, targetIcon, unit.pointX - smallIconHalfSize, left.pointY - smallIconHalfSize, unit.pointX + smallIconHalfSize, canvas);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Any event other than a move ends a drag, so each press must hit a point again.
        if (event.getAction() != MotionEvent.ACTION_MOVE) dragging = false;
        long now = 0L;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                now = Calendar.getInstance().getTimeInMillis();
                lastTouchTime = now;
                // a new press drags nothing until its first move hits a point
                draggedPoint = null;
                // Returns true so the view goes on to receive the move and up events of this
                // gesture.
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // The move that finds a point only picks it; the point starts following the finger
                // from the next move.
                if (!dragging) {
                    CheckPoint pointAt = findPointAt(event.getX(), event.getY());

                    if (pointAt != null) {
                        draggedPoint = pointAt;
                        dragging = true;
                    }
                } else if (event.getX() >= getData().left.pointX && event.getX() <= getData().right.pointX) {
                    // The main unit slides along the baseline at the touch x. Any other point
                    // keeps its x and snaps its y to a guide line.
                    if (draggedPoint == getData().mainUnit) {
                        int unitX = (int) event.getX();
                        currentX = event.getX();
                        int unitY = getData().right.pointY + dotRadius;
                        draggedPoint.pointX = unitX;
                        draggedPoint.pointY = unitY;
                    } else {
                        int segmentIndex = findSegmentIndex((int) event.getY());
                        // -1 means the touch fell exactly on the edge between two line bands, so
                        // the point stays where it is.
                        if (segmentIndex == -1) {
                            return true;
                        } else {
                            draggedPoint.pointY = getData().rectPoints.get(segmentIndex).startY;
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the press is handled as a tap and sends no command.
                if (Calendar.getInstance().getTimeInMillis() - lastTouchTime < 200L) {
                    getData().checkPoints.size();
                    findPointAt(event.getX(), event.getY());
                } else {
                    // Only a slow release after dragging the main unit sends a move.
                    if (this.listener != null && draggedPoint == getData().mainUnit) {
                        // checkIndex takes the device's current position, and movingPoint marks
                        // its x on the baseline so onDraw shows the progress icons.
                        int x = getData().cmToPosition(getData().checkIndex = MyApp.instance.deviceData.position);
                        getData().movingPoint = new Point(x, getData().left.pointY);
                        float pixelDistance = Math.abs(x - event.getX());
                        Listener listener = this.listener;
                        // For example, totalCm 300 over a 600 px span gives 0.5 cm per px.
                        float cmPerPixel = (float) getData().totalCm / (float) (getData().right.pointX - getData().left.pointX);
                        // The pixel gap is truncated, then scaled and rounded. For example, 150.7
                        // px becomes 150 px and 75 cm, which gets speed 150, while 400 px (200 cm)
                        // gets 800.
                        float distance = Math.round((int) pixelDistance * cmPerPixel);
                        AutomaticActivity automaticActivity = (AutomaticActivity) listener;
                        BleRequest moveRequest = new BleRequest();
                        moveRequest.cmd = (byte) 160;
                        AutomaticModel data = automaticActivity.binding.customView.getData();
                        // Converts the unit's offset from the left end to cm. For example, pointX
                        // 340, left 40 and 0.5 cm/px give 150, so with leftPosition 1000 the
                        // target is 1150.
                        int offsetCm = Math.round((automaticActivity.binding.customView.getData().mainUnit.pointX - data.left.pointX) * ((float) data.totalCm / (float) (data.right.pointX - data.left.pointX)));
                        moveRequest.gotoPos = MyApp.instance.deviceData.leftPosition + offsetCm;
                        automaticActivity.binding.customView.getData().mainUnit.position = moveRequest.gotoPos;
                        // Short moves go slower
                        moveRequest.speedToPos = distance <= 100 ? 150 : 800;
                        moveRequest.speedAtPos = 0;
                        moveRequest.accelerationToPos = 0;
                        moveRequest.isEnabled = false;
                        moveRequest.mode = 5;
                        // Encoded before the hex text below is read and before the request is
                        // sent.
                        PacketCodec.encodeRequest(moveRequest);
                        // The request goes out only when ensureConnected returns true; the info
                        // text is updated either way.
                        if (automaticActivity.ensureConnected()) {
                            automaticActivity.getDeviceManager().sendRequest(moveRequest);
                        }
                        automaticActivity.binding.tvRightInfo
                                .setText("Write Command:" + moveRequest.getDataHex() + "\nspeed:" + moveRequest.speedToPos + "\nacceleration:" + moveRequest.accelerationToPos + "\nposition :" + moveRequest.gotoPos + "\nspeed at pos :" + moveRequest.speedAtPos);


                        // True when the target lies beyond the device's current position.
                        automaticActivity.isRight = moveRequest.gotoPos > MyApp.instance.deviceData.position;
                        automaticActivity.isIdle = false;
                        // Position updates and any previous speedTimer are stopped before a new
                        // Timer runs PositionUpdateTask at once and then every 20 ms.
                        automaticActivity.stopPositionUpdate();
                        Log.d("AutomaticActivity", "startPositionUpdate()");
                        if (automaticActivity.speedTimer != null) {
                            automaticActivity.stopSpeedUpdate();
                        }
                        automaticActivity.speedTimer = new Timer();
                        automaticActivity.speedTimer.scheduleAtFixedRate(new PositionUpdateTask(automaticActivity), 0L, 20L);
                    }
                    // A slow release returns false whether or not a command was sent; a tap
                    // returns true.
                    return false;
                }
                return true;
        }
        return false;
    }

    /**
     * Time of the latest ACTION_DOWN in ms, used to tell taps from drags.
     */
    public long lastTouchTime;

    /**
     * Tests the check point, the main unit, the left end and the right end in that order and
     * returns the first hit, so the check point wins where boxes overlap. Needs at least one check
     * point, which onDraw adds.
     */
    public final CheckPoint findPointAt(float x, float y) {

        CheckPoint checkPoint = getData().checkPoints.get(0);
        int cpX = checkPoint.pointX;
        int cpY = checkPoint.pointY;
        if (x > cpX - radius && x < cpX + radius && y > cpY - radius && y < cpY + radius) {
            return checkPoint;
        }

        CheckPoint mainUnit = getData().mainUnit;
        // The main unit's box lies below its anchor, from pointY to pointY + 2 * radius. The other
        // boxes are open squares reaching radius either side of their centre.
        if (x > mainUnit.pointX - radius && x < mainUnit.pointX + radius && y > mainUnit.pointY && y < (radius * 2) + mainUnit.pointY) {
            return mainUnit;
        }

        CheckPoint leftEnd = getData().left;
        if (x > leftEnd.pointX - radius && x < leftEnd.pointX + radius && y > leftEnd.pointY - radius && y < leftEnd.pointY + radius) {
            return leftEnd;
        }

        CheckPoint rightEnd = getData().right;
        if (x > rightEnd.pointX - radius && x < rightEnd.pointX + radius && y > rightEnd.pointY - radius && y < rightEnd.pointY + radius) {
            return rightEnd;
        }

        return null;
    }

    /**
     * Maps y to the nearest guide line. Above the first line gives 0 and below the last gives the
     * last index. In between, each line owns a band of half the first two lines' spacing on each
     * side, with open ends; for example, with lines at 50, 100 and 150, y 120 gives 1 and y 125
     * gives -1. Needs at least two lines.
     */
    public final int findSegmentIndex(int y) {

        int offset = (getData().rectPoints.get(1).startY - getData().rectPoints.get(0).startY) / 2;
        if (y < getData().rectPoints.get(0).startY) {
            return 0;
        }
        if (y > getData().rectPoints.get(getData().rectPoints.size() - 1).startY) {
            return getData().rectPoints.size() - 1;
        }
        for (int i = 0; i < getData().rectPoints.size(); i++) {
            if (y < getData().rectPoints.get(i).startY + offset && y > getData().rectPoints.get(i).startY - offset) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }

}
