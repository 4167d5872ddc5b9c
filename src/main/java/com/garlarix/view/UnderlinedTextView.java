package com.garlarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a coloured line under it; the progress screens colour the line of each end.
 */
public class UnderlinedTextView extends TextView {

    public final Paint underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderlinedTextView(Context context) {
        super(context);
        underLinePaint.setColor(getCurrentTextColor());
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        underLinePaint.setColor(getCurrentTextColor());
    }

    public void setUnderLineColor(int color) {
        underLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // a line as thick as a tenth of the text size along the bottom of the view
        float thickness = Math.max(2f, getTextSize() / 10f);
        underLinePaint.setStrokeWidth(thickness);
        float y = getHeight() - thickness / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, underLinePaint);
    }
}
