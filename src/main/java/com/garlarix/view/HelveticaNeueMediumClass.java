package com.garlarix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the app's medium face. No font file ships with the app, so it uses the system sans-serif.
 */
public class HelveticaNeueMediumClass extends TextView {

    public HelveticaNeueMediumClass(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    public HelveticaNeueMediumClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
