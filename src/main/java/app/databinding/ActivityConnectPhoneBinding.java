/*
 * Declares the connect phone screen's binding type with five final view fields, which a generated
 * subclass fills from the inflated layout through this constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

public abstract class ActivityConnectPhoneBinding extends ViewDataBinding {
  public final ImageView imgBack;

  public final LinearLayout llConnect;

  public final LinearLayout llConnected;

  public final HelveticaNeueRegularClass tvCaptureDesc;

  public final HelveticaNeueBoldClass tvConnected;

  public ActivityConnectPhoneBinding(Object _bindingComponent, View _root,
      ImageView imgBack, LinearLayout llConnect, LinearLayout llConnected,
      HelveticaNeueRegularClass tvCaptureDesc, HelveticaNeueBoldClass tvConnected) {
    // Passes 0 as the observable field count, so ViewDataBinding tracks no fields for this
    // binding.
    super(_bindingComponent, _root, 0);
    this.imgBack = imgBack;
    this.llConnect = llConnect;
    this.llConnected = llConnected;
    this.tvCaptureDesc = tvCaptureDesc;
    this.tvConnected = tvConnected;
  }
}
