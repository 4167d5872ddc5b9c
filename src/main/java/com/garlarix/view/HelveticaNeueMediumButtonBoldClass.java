package com.garlarix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's bold face. No font file ships with the app, so it uses the system sans-serif.
 */
public class HelveticaNeueMediumButtonBoldClass extends Button {

    public HelveticaNeueMediumButtonBoldClass(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public HelveticaNeueMediumButtonBoldClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
