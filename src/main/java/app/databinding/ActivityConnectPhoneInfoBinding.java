/*
 * Declares the connect phone info screen's binding type. It holds a continue button and a back
 * image, which a generated subclass passes into the constructor to be stored in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;

public abstract class ActivityConnectPhoneInfoBinding extends ViewDataBinding {
  public final HelveticaNeueMediumButtonBoldClass btnContinue;

  public final ImageView imgBack;

  public ActivityConnectPhoneInfoBinding(Object _bindingComponent, View _root,
      HelveticaNeueMediumButtonBoldClass btnContinue, ImageView imgBack) {
    super(_bindingComponent, _root, 0);
    this.btnContinue = btnContinue;
    this.imgBack = imgBack;
  }
}
