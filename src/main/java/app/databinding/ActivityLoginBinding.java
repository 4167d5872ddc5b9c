package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;
import com.garlarix.view.HelveticaNeueMediumEditTextClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Both text fields are HelveticaNeueMediumEditTextClass. Swapping the nameField and emailField
 * indices in the subclass still compiles and casts without error.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  public final HelveticaNeueMediumButtonBoldClass submitButton;

  public final CheckBox updateCheckBox;

  public final HelveticaNeueMediumEditTextClass nameField;

  public final HelveticaNeueMediumEditTextClass emailField;

  public final HelveticaNeueRegularClass updateLabel;

  public final HelveticaNeueRegularClass privacyLabel;

  public ActivityLoginBinding(Object _bindingComponent, View _root,
      HelveticaNeueMediumButtonBoldClass submitButton, CheckBox updateCheckBox,
      HelveticaNeueMediumEditTextClass nameField, HelveticaNeueMediumEditTextClass emailField,
      HelveticaNeueRegularClass updateLabel, HelveticaNeueRegularClass privacyLabel) {
    // The trailing 0 is the local field count; no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.submitButton = submitButton;
    this.updateCheckBox = updateCheckBox;
    this.nameField = nameField;
    this.emailField = emailField;
    this.updateLabel = updateLabel;
    this.privacyLabel = privacyLabel;
  }
}
