/*
 * Declares the login screen's binding type. It has six final fields for the form's controls, set
 * once by a generated subclass that casts views out of the mapped layout array.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;
import com.garlarix.view.HelveticaNeueMediumEditTextClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Both text fields are HelveticaNeueMediumEditTextClass. Swapping the etName and etEmail
 * indices in the subclass still compiles and casts without error.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  public final HelveticaNeueMediumButtonBoldClass btnGetStarted;

  /**
   * chkUpdate is a platform CheckBox, the only field here not of a custom view type.
   */
  public final CheckBox chkUpdate;

  public final HelveticaNeueMediumEditTextClass etName;

  public final HelveticaNeueMediumEditTextClass etEmail;

  public final HelveticaNeueRegularClass tvKeepMeUpdate;

  public final HelveticaNeueRegularClass tvPrivacy;

  public ActivityLoginBinding(Object _bindingComponent, View _root,
      HelveticaNeueMediumButtonBoldClass btnGetStarted, CheckBox chkUpdate,
      HelveticaNeueMediumEditTextClass etName, HelveticaNeueMediumEditTextClass etEmail,
      HelveticaNeueRegularClass tvKeepMeUpdate, HelveticaNeueRegularClass tvPrivacy) {
    // The 0 is the observable field count handed to ViewDataBinding, and no field of this binding
    // is observed.
    super(_bindingComponent, _root, 0);
    this.btnGetStarted = btnGetStarted;
    this.chkUpdate = chkUpdate;
    this.etName = etName;
    this.etEmail = etEmail;
    this.tvKeepMeUpdate = tvKeepMeUpdate;
    this.tvPrivacy = tvPrivacy;
  }
}
