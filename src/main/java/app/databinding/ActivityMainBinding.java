/*
 * Declares the main screen's binding type with an image and two text views, stored once in final
 * fields by a generated subclass's constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final ImageView imgSetting;

  public final TextView viewClickCapture;

  public final TextView viewClickLearn;

  public ActivityMainBinding(Object _bindingComponent, View _root,
      ImageView imgSetting, TextView viewClickCapture, TextView viewClickLearn) {
    // The 0 means no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.imgSetting = imgSetting;
    this.viewClickCapture = viewClickCapture;
    this.viewClickLearn = viewClickLearn;
  }
}
