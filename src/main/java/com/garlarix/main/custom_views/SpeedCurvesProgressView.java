/*
 * Draws a read-only progress view of a SpeedCurvesModel supplied through setData: the baseline,
 * the end icons, seven guide lines, the model's check points joined by a smooth curve, and the
 * main unit with a marker on that curve. Guide lines are built once into the model while its list
 * is empty; the curve is rebuilt on each draw. The marker's height comes from the model's own path
 * list, looked up by the main unit's x, and setCursorPosition moves that x and redraws. While no
 * model is set nothing beyond the base view is drawn, and while it has no check points the curve
 * and unit are skipped.
 */
package com.garlarix.main.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garlarix.MyApp;

import com.garlarix.main.R;

import java.util.ArrayList;
import java.util.Collections;

import app.model.CheckPoint;
import app.model.RectPoint;
import app.model.SpeedCurvesModel;
import app.model.SpeedPointComparator;
import views.BaseCurveView;

public class SpeedCurvesProgressView extends BaseCurveView {

    public Listener listener;

    /**
     * Set through setData; the guide lines onDraw builds are stored into this model.
     */
    public SpeedCurvesModel data;


    public SpeedCurvesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getData() == null) return;
        CheckPoint leftPoint = getData().left;
        canvas.drawLine(0, leftPoint.pointY, leftPoint.pointX, leftPoint.pointY, getDottedLinePaint());
        canvas.drawLine(getData().left.pointX, getData().left.pointY, getData().right.pointX, getData().right.pointY, getLinePaint());
        canvas.drawLine(getData().right.pointX, getData().right.pointY, getWidth(), getData().left.pointY, getDottedLinePaint());

        Drawable drawableLeftIcon = getResources().getDrawable(R.drawable.left_icon_timelapse);
        drawIcon(getData().left.pointY, iconHalfSize, drawableLeftIcon, getData().left.pointX - iconHalfSize * 2, getData().left.pointY - iconHalfSize, getData().left.pointX, canvas);

        Drawable drawableRightIcon = getResources().getDrawable(R.drawable.end_point_icon);

        drawIcon(getData().right.pointY, iconHalfSize, drawableRightIcon, getData().right.pointX, getData().right.pointY - iconHalfSize, getData().right.pointX + iconHalfSize * 2, canvas);

        Paint paintGreyDotted = getDottedLinePaint();
        Paint paintPrimaryDotted = preferences.getBoolean("SLOW_MODE", true) ? getDottedLinePaint() : getDottedLineRedPaint();
        // Seven lines at 15 + spacing * i; for example, left.pointY 400 gives spacing 50 and lines
        // at 65, 115 … 365.
        int lineSpacing = getData().left.pointY / 8;
        if (getData().rectPoints.size() == 0) {
            for (int i = 1; i < 8; i++) {
                getData().rectPoints.add(new RectPoint(getData().left.pointX, 15 + (lineSpacing) * i, getData().right.pointX, 15 + (lineSpacing) * i));
            }
        }
        for (int i = 0; i < getData().rectPoints.size(); i++) {
            canvas.drawLine(getData().rectPoints.get(i).startX, getData().rectPoints.get(i).startY, getData().rectPoints.get(i).stopX, getData().rectPoints.get(i).startY, i < 3 ? paintPrimaryDotted : paintGreyDotted);
        }

        // Without check points only the ends and guide lines are shown.
        if (getData().checkPoints.size() == 0) return;

        for (CheckPoint checkPoint : getData().checkPoints) {
            canvas.drawCircle(checkPoint.pointX, checkPoint.pointY, dotRadius - 5, getCircleInProgressPaint());
        }

        Path path = new Path();
        path.reset();

        ArrayList<Point> pointList = new ArrayList<>();

        pointList.add(new Point(getData().left.pointX, getData().left.pointY));

        // The curve follows the check points in list order.
        for (int i = 0; i < getData().checkPoints.size(); i++) {
            pointList.add(new Point(getData().checkPoints.get(i).pointX, getData().checkPoints.get(i).pointY));
        }

        pointList.add(new Point(getData().right.pointX, getData().right.pointY));

        // Lowest y among all the points, that is, the highest on screen, used as the top of the
        // gradient.
        int maxTop = pointList.get(0).y;

        path.moveTo(pointList.get(0).x, pointList.get(0).y);

        float tangentX = 0;
        float tangentY = 0;

        float tension = 0.3f;

        // Smooth cubic segments through the points, tracking the highest one
        for (int i = 1; i < pointList.size(); i++) {
            Point point = pointList.get(i);
            Point prevPoint = pointList.get(i - 1);
            Point nextPoint = pointList.get(i + 1 >= pointList.size() ? i : i + 1);

            if (maxTop > point.y) {
                maxTop = point.y;
            }

            if (prevPoint.y == point.y) {
                path.lineTo(point.x, point.y);
            }

            float length = (float) Math.sqrt(Math.pow(point.x - prevPoint.x, 2) + Math.pow(point.y - prevPoint.y, 2));
            float x1 = Math.min(prevPoint.x + tangentX * length, (prevPoint.x + point.x) / 2);
            float y1 = prevPoint.y + tangentY * length;
            float length2 = (float) Math.sqrt(Math.pow(nextPoint.x - prevPoint.x, 2) + Math.pow(nextPoint.y - prevPoint.y, 2));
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

        canvas.drawPath(path, getPathLineProgressPaint());
        canvas.drawPath(path, getGradientPaint(maxTop, getData().right.pointY));


        CheckPoint mainUnit = getData().mainUnit;
        ArrayList<Point> pathPoints = getData().path;
        // The probe carries only the unit's x, so the model's path must be sorted in the order
        // SpeedPointComparator uses. A miss returns -(insertion point) - 1, so abs gives the
        // insertion point plus one; for example, insertion point 5 gives 6.
        int index = Collections.binarySearch(pathPoints, new Point(mainUnit.pointX, 0), new SpeedPointComparator());
        index = Math.abs(index);
        // Clamped into the list, so the path must hold at least one point for get to succeed.
        if (index > pathPoints.size() - 1) index = pathPoints.size() - 1;
        if (index < 0) index = 0;
        Point mainUnitPathPoint = pathPoints.get(index);

        Drawable drawablePositionIcon = getResources().getDrawable(R.drawable.progress_icon);

        drawIcon(mainUnitPathPoint.y, smallIconHalfSize, drawablePositionIcon, mainUnitPathPoint.x - smallIconHalfSize, mainUnitPathPoint.y - smallIconHalfSize, mainUnitPathPoint.x + smallIconHalfSize, canvas);

        // Drop line from the curve point down to radius below the baseline.
        canvas.drawLine(mainUnitPathPoint.x, mainUnitPathPoint.y, mainUnitPathPoint.x, getData().left.pointY + radius, getUnitLinePaint());

        Drawable mainUnitIcon = getScaleX() == 1 ? getResources().getDrawable(R.drawable.main_unit_on_line_2) : getResources().getDrawable(R.drawable.main_unit_on_line_mirror_2);

        // Clamped into the span before the icon is placed; the lookup above used the unclamped x.
        if (getData().mainUnit.pointX < getData().left.pointX) {
            getData().mainUnit.pointX = getData().left.pointX;
        } else if (getData().mainUnit.pointX > getData().right.pointX) {
            getData().mainUnit.pointX = getData().right.pointX;
        }
        mainUnitIcon.setBounds(getData().mainUnit.pointX - radius, getData().mainUnit.pointY - markerOffset, getData().mainUnit.pointX + radius, getData().mainUnit.pointY + radius * 2);
        mainUnitIcon.draw(canvas);
    }

    public void setData(SpeedCurvesModel data) {
        this.data = data;
        invalidate();
    }

    public SpeedCurvesModel getData() {
        return data;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public final void setCursorPosition(int value) {
        // value is a position the slider reports, counted from its own zero: the left end comes off
        getData().mainUnit.pointX = getData().mapCmToPosition(value - MyApp.instance.deviceData.leftPosition);
        invalidate();
    }

    public interface Listener {
    }

}
