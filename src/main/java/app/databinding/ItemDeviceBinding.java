/*
 * Abstract binding base for a layout that exposes no views and observes zero fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemDeviceBinding extends ViewDataBinding {
  public ItemDeviceBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
