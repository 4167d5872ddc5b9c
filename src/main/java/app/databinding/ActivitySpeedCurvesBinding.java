/*
 * Declares the speed curves screen's binding type, whose constructor copies each view argument
 * into a matching final field. A generated subclass supplies the views from the mapped layout
 * array, including the root layout, which this binding keeps as a field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.custom_views.SpeedCurvesView;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Holds fifteen views: the curves view, a container, six images, the root layout, the picker
 * and five labels. The constructor does no checks, so any null passed in is stored as is.
 */
public abstract class ActivitySpeedCurvesBinding extends ViewDataBinding {
  /**
   * The field has the curves view's concrete type, so the subclass's cast must match the custom
   * view in the layout.
   */
  public final SpeedCurvesView customView;

  public final FrameLayout flCustom;

  public final ImageView imgBack;

  public final ImageView imgLeft;

  public final ImageView imgLeftMirror;

  public final ImageView imgMirror;

  public final ImageView imgRight;

  public final ImageView imgRightMirror;

  /**
   * The subclass fills this field from slot 0 and then clears the root's tag through it.
   */
  public final RelativeLayout rootLayout;

  /**
   * NumberPicker here is the com.shawnlin.numberpicker class, not android.widget.NumberPicker.
   */
  public final NumberPicker secPicker;

  public final TextView tvLeftInfo;

  /**
   * tvRemoveControl and tvSecMin are the only HelveticaNeueMediumClass fields. The other three
   * labels are plain TextView.
   */
  public final HelveticaNeueMediumClass tvRemoveControl;

  public final TextView tvRightInfo;

  public final TextView tvRightInfoRes;

  public final HelveticaNeueMediumClass tvSecMin;

  public ActivitySpeedCurvesBinding(Object _bindingComponent, View _root,
      SpeedCurvesView customView, FrameLayout flCustom, ImageView imgBack, ImageView imgLeft,
      ImageView imgLeftMirror, ImageView imgMirror, ImageView imgRight, ImageView imgRightMirror,
      RelativeLayout rootLayout, NumberPicker secPicker, TextView tvLeftInfo,
      HelveticaNeueMediumClass tvRemoveControl, TextView tvRightInfo, TextView tvRightInfoRes,
      HelveticaNeueMediumClass tvSecMin) {
    // The 0 is the observable field count, and no field is tracked.
    super(_bindingComponent, _root, 0);
    this.customView = customView;
    this.flCustom = flCustom;
    this.imgBack = imgBack;
    this.imgLeft = imgLeft;
    this.imgLeftMirror = imgLeftMirror;
    this.imgMirror = imgMirror;
    this.imgRight = imgRight;
    this.imgRightMirror = imgRightMirror;
    this.rootLayout = rootLayout;
    this.secPicker = secPicker;
    this.tvLeftInfo = tvLeftInfo;
    this.tvRemoveControl = tvRemoveControl;
    this.tvRightInfo = tvRightInfo;
    this.tvRightInfoRes = tvRightInfoRes;
    this.tvSecMin = tvSecMin;
  }
}
