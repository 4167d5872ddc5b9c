package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Fields are typed only as ImageView and TextView, so any subclass of those view types fits.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView titleText;

  public final TextView subtitleText;

  public ActivityMainBinding(Object _bindingComponent, View _root,
      ImageView icon, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
