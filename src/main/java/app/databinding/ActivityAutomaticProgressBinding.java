/*
 * Gives the automatic progress screen's views as typed final fields.
 * ActivityAutomaticProgressBindingImpl casts them out of the mapped layout and passes them in
 * parameter order, so reordering or retyping a parameter means changing the matching cast there.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.custom_views.AutomaticProgressView;
import com.garlarix.view.UnderlinedTextView;

/**
 * Holds the automatic progress screen views that callers use. Each field is set once in the constructor.
 */
public abstract class ActivityAutomaticProgressBinding extends ViewDataBinding {

  public final FrameLayout flCustom;

  public final ImageView imgBack;

  public final ImageView imgStop;

  /**
   * Filled from the layout's slot 0, separate from the root view that ViewDataBinding keeps from
   * _root.
   */
  public final RelativeLayout root;

  public final AutomaticProgressView timeLapseView;

  public final TextView tvDateTime;

  public final UnderlinedTextView tvLeft;

  public final TextView tvLeftInfo;

  public final UnderlinedTextView tvRight;

  public final TextView tvRightInfo;

  public final TextView tvRightInfoRes;

  public ActivityAutomaticProgressBinding(Object _bindingComponent, View _root,
      FrameLayout flCustom, ImageView imgBack,
      ImageView imgStop, RelativeLayout root,
      AutomaticProgressView timeLapseView, TextView tvDateTime,
      UnderlinedTextView tvLeft, TextView tvLeftInfo,
      UnderlinedTextView tvRight, TextView tvRightInfo,
      TextView tvRightInfoRes) {
    // The 0 is the count of observable fields this binding watches, so no field listeners are
    // registered.
    super(_bindingComponent, _root, 0);
    this.flCustom = flCustom;
    this.imgBack = imgBack;
    this.imgStop = imgStop;
    this.root = root;
    this.timeLapseView = timeLapseView;
    this.tvDateTime = tvDateTime;
    this.tvLeft = tvLeft;
    this.tvLeftInfo = tvLeftInfo;
    this.tvRight = tvRight;
    this.tvRightInfo = tvRightInfo;
    this.tvRightInfoRes = tvRightInfoRes;
  }

  
  
}
