/*
 * Gives the automatic screen's views as typed fields, so callers reach them without looking each
 * one up by id. ActivityAutomaticBindingImpl maps the inflated layout and hands the views to the
 * constructor in its parameter order, and the constructor stores each in a final field. flBottom
 * is the only field outside that path: it is neither final nor a parameter, so it stays null until
 * the subclass constructor assigns it after this constructor returns.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.custom_views.AutomaticView;
import com.garlarix.view.HelveticaNeueMediumClass;

public abstract class ActivityAutomaticBinding extends ViewDataBinding {

  public final AutomaticView customView;

  public final NumberPicker endSecPicker;

  public final FrameLayout flCustom;

  public final ImageView imgBack;

  public final ImageView imgLeft;

  public final ImageView imgLeftMirror;

  public final ImageView imgMirror;

  // AutomaticView places imgMirror above this bar
  public FrameLayout flBottom;

  public final ImageView imgRight;

  public final ImageView imgRightMirror;

  /**
   * A view field named root, separate from the binding's own root view that ViewDataBinding keeps
   * from _root; the subclass fills it from the layout's slot 0.
   */
  public final RelativeLayout root;

  public final HelveticaNeueMediumClass secPickerLeft;

  public final NumberPicker startSecPicker;

  public final TextView tvLeftInfo;

  public final TextView tvRightInfo;

  public final TextView tvRightInfoRes;

  public final HelveticaNeueMediumClass tvSecPickerRight;

  public ActivityAutomaticBinding(Object _bindingComponent, View _root,
      AutomaticView customView, NumberPicker endSecPicker, FrameLayout flCustom,
      ImageView imgBack, ImageView imgLeft, ImageView imgLeftMirror,
      ImageView imgMirror, ImageView imgRight, ImageView imgRightMirror,
      RelativeLayout root, HelveticaNeueMediumClass secPickerLeft, NumberPicker startSecPicker,
      TextView tvLeftInfo, TextView tvRightInfo, TextView tvRightInfoRes,
      HelveticaNeueMediumClass tvSecPickerRight) {
    // The 0 is the count of observable fields this binding watches, so it registers no field
    // listeners.
    super(_bindingComponent, _root, 0);
    this.customView = customView;
    this.endSecPicker = endSecPicker;
    this.flCustom = flCustom;
    this.imgBack = imgBack;
    this.imgLeft = imgLeft;
    this.imgLeftMirror = imgLeftMirror;
    this.imgMirror = imgMirror;
    this.imgRight = imgRight;
    this.imgRightMirror = imgRightMirror;
    this.root = root;
    this.secPickerLeft = secPickerLeft;
    this.startSecPicker = startSecPicker;
    this.tvLeftInfo = tvLeftInfo;
    this.tvRightInfo = tvRightInfo;
    this.tvRightInfoRes = tvRightInfoRes;
    this.tvSecPickerRight = tvSecPickerRight;
  }

  
  
}
