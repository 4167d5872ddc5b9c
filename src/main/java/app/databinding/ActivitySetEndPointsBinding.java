package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the icon and four panels. All four panels share the LinearLayout type, so a mixed-up index
 * in the subclass still casts.
 */
public abstract class ActivitySetEndPointsBinding extends ViewDataBinding {
  public final ImageView icon;

  public final LinearLayout leftPanel;

  public final LinearLayout notSetPanel;

  public final LinearLayout rightPanel;

  public final LinearLayout setPanel;

  public ActivitySetEndPointsBinding(Object _bindingComponent, View _root,
      ImageView icon, LinearLayout leftPanel, LinearLayout notSetPanel, LinearLayout rightPanel,
      LinearLayout setPanel) {
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.leftPanel = leftPanel;
    this.notSetPanel = notSetPanel;
    this.rightPanel = rightPanel;
    this.setPanel = setPanel;
  }
}
