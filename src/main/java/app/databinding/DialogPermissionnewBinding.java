/*
 * Holds the dialog's two text views, tvOkay and tvPermission, as final fields set once by a
 * concrete binding. With zero observable fields, no change tracking is set up.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPermissionnewBinding extends ViewDataBinding {

  public final AppCompatTextView tvOkay;

  public final AppCompatTextView tvPermission;

  public DialogPermissionnewBinding(Object _bindingComponent, View _root, AppCompatTextView tvOkay,
      AppCompatTextView tvPermission) {
    super(_bindingComponent, _root, 0);
    this.tvOkay = tvOkay;
    this.tvPermission = tvPermission;
  }
  
	public static final int SOURCE_ID;
	static {
		SOURCE_ID = 0;
	}

  
}
