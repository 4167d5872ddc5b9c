package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Holds views chosen by the subclass from its layout. Each field is assigned once in the
 * constructor and never changes.
 */
public abstract class ActivityConnectPhoneBinding extends ViewDataBinding {
  public final ImageView icon;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final HelveticaNeueRegularClass descriptionText;

  public final HelveticaNeueBoldClass headingText;

  public ActivityConnectPhoneBinding(Object _bindingComponent, View _root,
      ImageView icon, LinearLayout leftPanel, LinearLayout rightPanel,
      HelveticaNeueRegularClass descriptionText, HelveticaNeueBoldClass headingText) {
    // The trailing 0 is the local field count; no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.descriptionText = descriptionText;
    this.headingText = headingText;
  }
}
