/*
 * Builds the capture screen binding in two steps. The public constructor has
 * ViewDataBinding.mapBindings collect the layout's views into an array indexed by the viewIds
 * table. The private constructor then casts chosen slots into the parent's fields, tags the root
 * with this binding and marks it dirty. dirtyFlags is the only mutable state: construction and
 * invalidateAll set it to 1 and call requestRebind, and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueBoldClass;

/**
 * Fills the ActivityCaptureBinding fields from the inflated layout. It has no variables, so
 * executeBindings only clears the dirty flag.
 */
public final class ActivityCaptureBindingImpl extends ActivityCaptureBinding {

  /**
   * Nonzero means a rebind is pending. hasPendingBindings only compares it with 0, so the initial
   * -1 and the later 1 both read as pending.
   */
  public long dirtyFlags;

  public ActivityCaptureBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Asks for 12 slots because the highest index in viewIds is 11 and slot 0 is read as the root
    // layout, which gives indices 0 through 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private ActivityCaptureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // Arguments follow the ActivityCaptureBinding parameter order, which is the reverse of the slot order
    // from 11 down to 7.
    super(bindingComponent, root,
          (Button) views_references[11],
          (EditText) views_references[10],
          (ImageView) views_references[2],
          (LinearLayout) views_references[9],
          (LinearLayout) views_references[8],
          (LinearLayout) views_references[7]
          );
    this.dirtyFlags = -1L;

    final ImageView imgBettery_reference_view = (ImageView) views_references[4];
    final ImageView imgBluetooth_reference_view = (ImageView) views_references[5];
    final ImageView imgSetting_reference_view = (ImageView) views_references[6];
    final FrameLayout toolBar_reference_view = (FrameLayout) views_references[1];
    final HelveticaNeueBoldClass tvTitle_reference_view = (HelveticaNeueBoldClass) views_references[3];
    
    RelativeLayout rootLayout = (RelativeLayout) views_references[0];
    // Clears the tag of the slot 0 layout after mapBindings has used it to place that view.
    rootLayout.setTag(null);

	// Stores this binding on the root under R.id.dataBinding, where ViewDataBinding looks up a
	// view's binding.
	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	requestRebind();
  }

  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.toolBar, 1);
    viewIds.put(R.id.imgBack, 2);
    viewIds.put(R.id.tvTitle, 3);
    viewIds.put(R.id.imgBettery, 4);
    viewIds.put(R.id.imgBluetooth, 5);
    viewIds.put(R.id.imgSetting, 6);
    viewIds.put(R.id.llTimeLapse, 7);
    viewIds.put(R.id.llSpeedCurves, 8);
    viewIds.put(R.id.llAutomatic, 9);
    viewIds.put(R.id.etPrescaler, 10);
    viewIds.put(R.id.btnClearLog, 11);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0L;
    }
  }
  
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
          return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Sets the flag before requesting a rebind, so hasPendingBindings reports true until the
    // scheduled pass runs executeBindings.
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  // The layout declares no variables, so none is taken.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
