package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the back button and four panels. All four panels share the LinearLayout type, so a mixed-up index
 * in the subclass still casts.
 */
public abstract class ActivitySetEndPointsBinding extends ViewDataBinding {
  public final ImageView imgBack;

  public final LinearLayout llLeft;

  public final LinearLayout llNotSet;

  public final LinearLayout llRight;

  public final LinearLayout llSet;

  public ActivitySetEndPointsBinding(Object _bindingComponent, View _root,
      ImageView imgBack, LinearLayout llLeft, LinearLayout llNotSet, LinearLayout llRight,
      LinearLayout llSet) {
    super(_bindingComponent, _root, 0);
    this.imgBack = imgBack;
    this.llLeft = llLeft;
    this.llNotSet = llNotSet;
    this.llRight = llRight;
    this.llSet = llSet;
  }
}
