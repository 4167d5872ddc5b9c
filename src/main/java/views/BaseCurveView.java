package views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garlarix.prefs.AppPreferences;

/**
 * Common base of the track views (time-lapse, speed curves, automatic and their progress screens):
 * the sizes in pixels, the paints and the stored settings they all draw with.
 */
public class BaseCurveView extends View {

    // unit icon top offset, read statically by AutomaticProgressView
    public static int unitTopOffset;

    public SharedPreferences preferences;

    // end inset of the track
    public int margin;
    // half-size of the main unit and its hit box; the base line sits 2 * radius above the bottom
    public int radius;
    // how far the unit icon rises above the line, also the bracket notch of TimeLapseView
    public int markerOffset;
    // half-size of the start and end icons
    public int iconHalfSize;
    // half-size of the small icons: progress, position and point markers, the automatic run's ends
    public int smallIconHalfSize;
    // radius of a control point circle
    public int dotRadius;
    public int strokeWidth;

    public Paint dottedLinePaint, dottedLineRedPaint, linePaint, lineTimeLapsePaint, checkLinePaint,
            pathLinePaint, pathLineProgressPaint, unitLinePaint, circlePaint, circleInProgressPaint;

    public BaseCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        AppPreferences.getInstance(getContext());
        preferences = AppPreferences.preferences;

        float density = getResources().getDisplayMetrics().density;
        iconHalfSize = (int) (12 * density);
        margin = (int) (32 * density);
        radius = (int) (20 * density);
        markerOffset = unitTopOffset = (int) (8 * density);
        smallIconHalfSize = (int) (8 * density);
        dotRadius = (int) (6 * density);
        strokeWidth = (int) (3 * density);

        dottedLinePaint = strokePaint(Color.GRAY, strokeWidth);
        dottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 6 * density}, 0));
        dottedLineRedPaint = strokePaint(Color.RED, strokeWidth);
        dottedLineRedPaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 6 * density}, 0));
        linePaint = strokePaint(Color.rgb(33, 150, 243), strokeWidth);
        lineTimeLapsePaint = strokePaint(Color.LTGRAY, strokeWidth);
        checkLinePaint = strokePaint(Color.WHITE, density * 1.5f);
        pathLinePaint = strokePaint(Color.rgb(33, 150, 243), strokeWidth);
        pathLineProgressPaint = strokePaint(Color.rgb(255, 152, 0), strokeWidth);
        unitLinePaint = strokePaint(Color.WHITE, density);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.rgb(33, 150, 243));
        circlePaint.setStyle(Paint.Style.FILL);
        circleInProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleInProgressPaint.setColor(Color.rgb(255, 152, 0));
        circleInProgressPaint.setStyle(Paint.Style.FILL);
    }

    public static Paint strokePaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        return paint;
    }

    // draws an icon from (left, top) to (right, y + half)
    public static void drawIcon(int y, int half, Drawable drawable, int left, int top, int right, Canvas canvas) {
        drawable.setBounds(left, top, right, y + half);
        drawable.draw(canvas);
    }

    public Paint getDottedLinePaint() {
        return dottedLinePaint;
    }

    public Paint getDottedLineRedPaint() {
        return dottedLineRedPaint;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getLineTimeLapsePaint() {
        return lineTimeLapsePaint;
    }

    public Paint getCheckLinePaint() {
        return checkLinePaint;
    }

    public Paint getPathLinePaint() {
        return pathLinePaint;
    }

    public Paint getPathLineProgressPaint() {
        return pathLineProgressPaint;
    }

    public Paint getUnitLinePaint() {
        return unitLinePaint;
    }

    public Paint getCirclePaint() {
        return circlePaint;
    }

    public Paint getCircleInProgressPaint() {
        return circleInProgressPaint;
    }

    // fills the area under a curve, strong at its highest point (top) fading to the line (bottom)
    public Paint getGradientPaint(float top, float bottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, top, 0, bottom, Color.argb(160, 33, 150, 243),
                Color.argb(20, 33, 150, 243), Shader.TileMode.CLAMP));
        return paint;
    }
}
