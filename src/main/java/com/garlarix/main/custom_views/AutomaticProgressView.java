/*
 * Draws a progress diagram on a canvas from an AutomaticModel that, unless setData swaps it, is
 * the static AutomaticModel.current shared by every instance. Each draw lays down a dotted
 * baseline and a solid line between the model's left and right points, with an icon at each end.
 * It also draws nine horizontal guide rows, which are built once and cached in the model. When
 * checkpoints exist, it builds a smoothed path through the first checkpoint and fills it with a
 * gradient. It then places the progress icon and the main unit on data.path at the main unit's x.
 * setProgressIndex and setData change the model and call invalidate to redraw, while startTimer
 * starts one of two countdown timers depending on the model's direction.
 */
package com.garlarix.main.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;


import app.model.AutomaticModel;
import app.model.AutomaticPointComparator;
import app.model.CheckPoint;
import app.model.RectPoint;

import com.garlarix.main.AutomaticProgressActivity;
import com.garlarix.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import views.BaseCurveView;
import com.garlarix.prefs.AppPreferences;

public class AutomaticProgressView extends BaseCurveView {

    public AutomaticModel data;
    public Listener listener;

    public CountDownTimer forwardTimer;
    public CountDownTimer backTimer;

    public AutomaticProgressView (Context context, AttributeSet attrs) {
        super(context, attrs);
        // The model is created lazily once; every later view reuses the same object, so changes
        // made through one view show up in the others.
        if (AutomaticModel.current == null)
            AutomaticModel.current = new AutomaticModel();
        data = AutomaticModel.current;
        init();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public Listener getListener() { return listener; }

    public void setListener(Listener v) { listener = v; }

    public AutomaticModel getData() { return data; }

    /**
     * Only one timer field is assigned per call and the other keeps its earlier value. The delays
     * are seconds scaled to milliseconds, so a rightDelayedProgress of 5 gives a 5000 ms back
     * timer.
     */
    public final void startTimer () {
        if (data.isReversed) {
            forwardTimer = new ForwardCountDownTimer(this, data.leftDelayedProgress * 1000).start();
        }
        else {
            backTimer = new BackCountDownTimer(this, data.rightDelayedProgress * 1000).start();
        }
    }
    
    public void setData (AutomaticModel val) {
        data = val;
        invalidate();
    }

    public final void setProgressIndex (int val) {
        // Keeps the raw value as the position and the converted value as the x used by onDraw to
        // find the unit on data.path.
        data.mainUnit.position = val;
        data.mainUnit.pointX = data.cmToPosition (val);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x1=0, x2=0, y1=0, y2=0;
        if (data == null) return;
        // draw a dotted line from 0 to the arrow's corner
        x2 = data.left.pointX;
        y2 = y1 = data.left.pointY;
        canvas.drawLine(0, y1, x2, y2, getDottedLinePaint());

        // draw a line from the arrow's left corner to its top corner, and a dotted line from the top corner to the largest xValue
        x1 = data.left.pointX;
        y1 = data.left.pointY;
        x2 = data.right.pointX;
        y2 = data.right.pointY;
        canvas.drawLine(x1, y1, x2, y2, getLinePaint());
        x1 = x2;
        y1 = y2;
        x2 = getWidth();
        y2 = data.left.pointY;
        canvas.drawLine(x1, y1, x2, y2, getDottedLinePaint());

        // left rect point
        Drawable drawable = getResources().getDrawable(R.drawable.left_icon_timelapse);
        int leftX = data.left.pointX, leftIconWidth = smallIconHalfSize * 2;
        drawIcon(data.left.pointY, smallIconHalfSize, drawable, leftX - leftIconWidth, data.left.pointY - smallIconHalfSize, leftX, canvas);

        // end rect point
        Drawable endDrawable = getResources().getDrawable(R.drawable.end_point_icon);
        int rightX = data.right.pointX, endIconWidth = smallIconHalfSize * 2;
        drawIcon(data.right.pointY, smallIconHalfSize, endDrawable, rightX, data.right.pointY - smallIconHalfSize, rightX + endIconWidth, canvas);

        // the listener is expected to be the hosting AutomaticProgressActivity
        drawable.getBounds().centerX();
        drawable.getBounds().centerY();
        endDrawable.getBounds().centerX();
        endDrawable.getBounds().centerY();
        ((AutomaticProgressActivity) listener).getResources().getDimension(R.dimen.checkPointTextWidth);
        
        // draw horizontal dotted lines between the left and right points
        Paint slowPaint = getDottedLinePaint ();
        Paint paint = AppPreferences.getBoolean("SLOW_MODE", true) ? getDottedLinePaint () : getDottedLineRedPaint ();
        // Rows sit at tenths of the left point's height: with left.pointY 500, stepY0 is 50 and
        // rows fall at 50, 100, ..., 450. They are cached in the model, so a later size change
        // leaves them in place until rectPoints is emptied.
        int stepY0 = data.left.pointY / 10;
        if (data.rectPoints.size() == 0) {
            for (int i=1; i<10; i++) {
                data.rectPoints.add(new RectPoint (data.left.pointX, stepY0 * i, data.right.pointX, stepY0 * i));
            }
        }
        for (int i=0; i<data.rectPoints.size(); i++) {
            // Rows use startY at both ends, so they stay level. The first three rows use the
            // SLOW_MODE paint, which is plain dotted when the flag is true (the default) and red
            // dotted when false; the other rows are always plain dotted.
            canvas.drawLine(data.rectPoints.get(i).startX, data.rectPoints.get(i).startY, data.rectPoints.get(i).stopX, data.rectPoints.get(i).startY, i < 3 ? paint : slowPaint);
        }

        if (data.checkPoints.size() == 0) return;
        int controlOffset = 0;
        Path path = new Path();
        path.reset();
        List<Point> list = new ArrayList<>();

        // Seven points are collected: the left end, a left control, a left shoulder, the
        // checkpoint, a right shoulder, a right control and the right end.
        list.add(new Point(data.left.pointX, data.left.pointY));

        // With left x 100 and the checkpoint at x 300, halfGap is 100, shoulders sit 100 from the
        // checkpoint and the outer controls sit 150 from it.
        int halfGap = (data.checkPoints.get(0).pointX - data.left.pointX) / 2;

        // Finds the first row at or below the checkpoint, with 0 above all rows and the last index
        // below them, then steps one row lower. With rows 50..450 and a checkpoint y of 120, index
        // 2 (y 150) becomes 3 (y 200).
        int rectNumber = -1;
        int checkPointY = data.checkPoints.get(0).pointY;
        if (checkPointY < data.rectPoints.get( 0).startY) {
            rectNumber = 0;
        }
        else if (checkPointY > data.rectPoints.get( data.rectPoints.size()-1).startY) {
            rectNumber = data.rectPoints.size()-1;
        }
        else {
            for (int i = 0; i < data.rectPoints.size(); i++) {
                if (checkPointY <= data.rectPoints.get(i).startY) {
                    rectNumber = i;
                    break;
                }
            }
        }
        if (rectNumber != data.rectPoints.size()-1) rectNumber += 1;

        // left control point
        controlOffset = halfGap + halfGap / 2;
        // The outer controls are pulled to the chosen row's height, except on the last row, where
        // they stay level with the checkpoint.
        if (rectNumber == data.rectPoints.size()-1)
            list.add(new Point(data.checkPoints.get(0).pointX - controlOffset, data.checkPoints.get(0).pointY));
        else
            list.add(new Point(data.checkPoints.get(0).pointX - controlOffset, data.rectPoints.get(rectNumber).startY));

        // left point
        controlOffset = halfGap;
        list.add(new Point(data.checkPoints.get(0).pointX - controlOffset, data.checkPoints.get(0).pointY));

        // central point
        list.add(new Point(data.checkPoints.get(0).pointX, data.checkPoints.get(0).pointY));

        // right point
        controlOffset = halfGap;
        list.add(new Point (data.checkPoints.get(0).pointX + controlOffset, data.checkPoints.get(0).pointY));

        // right control point
        controlOffset = halfGap + halfGap / 2;
        if (rectNumber == data.rectPoints.size()-1)
            list.add(new Point(data.checkPoints.get(0).pointX + controlOffset, data.checkPoints.get(0).pointY));
        else
            list.add(new Point(data.checkPoints.get(0).pointX + controlOffset, data.rectPoints.get(rectNumber).startY));

        // last control point
        list.add(new Point(data.right.pointX, data.right.pointY));
            
        // Each segment is a cubic whose first control follows the tangent carried from the
        // previous point in prevDx and prevDy. Its second control uses the tangent from the
        // previous point to the next one, scaled by tension t of 0.3. The x values of the controls
        // are clamped at the segment's midpoint so they cannot cross.
        path.moveTo(list.get(0).x, list.get(0).y);
        float t = 0.3f;
        float prevDx = 0f;
        float prevDy = 0f;
        for (int i = 1; i < list.size(); i++) {
            Point pc = list.get(i), pp = list.get(i - 1), pn;
            // The last point has no successor, so it stands in as its own next point.
            if (i + 1 < list.size()) {
                pn = list.get(i + 1);
            } else {
                pn = list.get(i);
            }

            // Level neighbours get a straight line plus a zero-length cubic, so no bulge is added
            // between equal heights.
            if (pp.y == pc.y) {
                path.lineTo(pc.x, pc.y);
            }
            float dx = (float) Math.sqrt(Math.pow(pc.x - pp.x, 2) + Math.pow(pc.y - pp.y, 2));
            float p1x = Math.min(pp.x + prevDx * dx, (pp.x + pc.x) / 2);
            float p1y = pp.y + prevDy * dx;

            dx = (float) Math.sqrt(Math.pow(pn.x - pp.x, 2) + Math.pow(pn.y - pp.y, 2));
            prevDx = (pn.x - pp.x) / dx * t;
            prevDy = (pn.y - pp.y) / dx * t;
            float p2x = Math.max(pc.x - prevDx * dx, (pp.x + pc.x) / 2);
            float p2y = pc.y - prevDy * dx;

            if (pp.y == pc.y) {
                path.cubicTo(pc.x, pc.y, pc.x, pc.y, pc.x, pc.y);
            } else {
                path.cubicTo(p1x, p1y, p2x, p2y, pc.x, pc.y);
            }
        }

        // The same path is stroked first and then painted with a gradient spanning from the
        // checkpoint's height to the right end's height.
        canvas.drawPath(path, getPathLineProgressPaint());
        canvas.drawPath(path, getGradientPaint(data.checkPoints.get(0).pointY, data.right.pointY));

        CheckPoint mainUnit = data.mainUnit;
        // binarySearch needs data.path sorted under AutomaticPointComparator, and the path must
        // not be empty. A miss returns -(insertion point) - 1: the next path point to the right,
        // or past the last one, which the clamp below maps to the last index.
        int index = Collections.binarySearch(data.path, new Point(mainUnit.pointX, 0), new AutomaticPointComparator());
        index = index < 0 ? -index - 1 : index;
        index = index > data.path.size()-1 ? data.path.size()-1 : index;
        // The matched curve point places both the progress icon and the vertical unit line.
        Point p = data.path.get(index);

        drawable = getResources().getDrawable(R.drawable.progress_icon);
        int progressX = p.x, halfSize = smallIconHalfSize;
        drawIcon(p.y, halfSize, drawable, progressX - halfSize, p.y - halfSize, progressX + halfSize, canvas);

        // The line runs from the curve down to the left point's height plus radius.
        canvas.drawLine(p.x, p.y, p.x, data.left.pointY + radius, getUnitLinePaint());

        // Any horizontal scale other than exactly 1, such as -1 for a flipped view, selects the
        // mirrored unit image.
        Drawable mainUnitDrawable = getScaleX() == 1 ? getResources().getDrawable(R.drawable.main_unit_on_line_2) : getResources().getDrawable(R.drawable.main_unit_on_line_mirror_2);
        int curveXValue = p.x;
        // The unit's x is clamped to the ends, after the vertical line above has been drawn at
        // the unclamped x; the point in data.path keeps its x.
        if (curveXValue < data.left.pointX) curveXValue = data.left.pointX;
        else if (curveXValue > data.right.pointX) curveXValue = data.right.pointX;
        // The unit is 2*radius wide, centred on the clamped x, and spans from unitTopOffset above
        // mainUnit.pointY to 2*radius below it.
        mainUnitDrawable.setBounds(curveXValue - radius, data.mainUnit.pointY - BaseCurveView.unitTopOffset, curveXValue + radius, data.mainUnit.pointY + radius*2);
        mainUnitDrawable.draw(canvas);
    }


    /**
     * Declares no methods; onDraw uses the stored listener only through a cast to
     * AutomaticProgressActivity.
     */
    public interface Listener {
    }
}
