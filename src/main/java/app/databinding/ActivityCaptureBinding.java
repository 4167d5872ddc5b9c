/*
 * Declares the capture screen's binding type. A generated subclass finds each view in the inflated
 * layout, casts it and passes it to the constructor, which stores it once in a final field for
 * callers to use.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the capture screen views that callers use: the log button, the prescaler field and three
 * option rows.
 */
public abstract class ActivityCaptureBinding extends ViewDataBinding {

  public final Button btnClearLog;

  public final EditText etPrescaler;

  public final ImageView imgBack;

  public final LinearLayout llAutomatic;

  public final LinearLayout llSpeedCurves;

  public final LinearLayout llTimeLapse;

  public ActivityCaptureBinding(Object _bindingComponent, View _root, Button btnClearLog,
      EditText etPrescaler, ImageView imgBack, LinearLayout llAutomatic, LinearLayout llSpeedCurves,
      LinearLayout llTimeLapse) {
    // The 0 is the observable field count given to ViewDataBinding, and this binding tracks no
    // observable fields.
    super(_bindingComponent, _root, 0);
    this.btnClearLog = btnClearLog;
    this.etPrescaler = etPrescaler;
    this.imgBack = imgBack;
    this.llAutomatic = llAutomatic;
    this.llSpeedCurves = llSpeedCurves;
    this.llTimeLapse = llTimeLapse;
  }

  
  
}
