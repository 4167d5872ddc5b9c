package com.garlarix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in the app's regular face. No font file ships with the app, so it uses the system sans-serif.
 */
public class HelveticaNeueRegularClass extends TextView {

    public HelveticaNeueRegularClass(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT);
    }

    public HelveticaNeueRegularClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT);
    }
}
