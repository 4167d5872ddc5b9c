/*
 * Builds the automatic screen's binding from an inflated layout. mapBindings walks the view tree
 * once and puts each view into the slot that the viewIds table gives its id, with slot 0 for the
 * layout root. The private constructor then casts those slots into the superclass fields and the
 * extra flBottom field. The constructor ends with the dirty flag at 1 and a rebind requested;
 * executeBindings later sets the flag to 0, and invalidateAll sets it back to 1 and requests
 * again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.R;
import com.garlarix.main.custom_views.AutomaticView;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Fills the ActivityAutomaticBinding fields from the inflated layout. It binds no variables, so
 * executeBindings only resets the dirty flag.
 */
public final class ActivityAutomaticBindingImpl extends ActivityAutomaticBinding {

  /**
   * Nonzero while a rebind is pending; every read and write after construction holds this object's
   * lock.
   */
  public long dirtyFlags;

  public ActivityAutomaticBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 23 slots cover index 0 and the 22 indices in viewIds, so the count must stay one above the
    // highest index there; null means no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private ActivityAutomaticBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // Order follows the ActivityAutomaticBinding parameters. The root field takes slot 0 as a
    // RelativeLayout, and both NumberPickers come from slots 11 and 17.
    super(bindingComponent, root,
          (AutomaticView) views_references[8],
          (NumberPicker) views_references[17],
          (FrameLayout) views_references[9],
          (ImageView) views_references[2],
          (ImageView) views_references[13],
          (ImageView) views_references[16],
          (ImageView) views_references[19],
          (ImageView) views_references[15],
          (ImageView) views_references[14],
          (RelativeLayout) views_references[0],
          (HelveticaNeueMediumClass) views_references[12],
          (NumberPicker) views_references[11],
          (TextView) views_references[20],
          (TextView) views_references[21],
          (TextView) views_references[22],
          (HelveticaNeueMediumClass) views_references[18]
          );
    // Overwritten with 1 below, before the rebind is requested.
    this.dirtyFlags = -1L;

    // Of these views only flBottom is kept. It is a FrameLayout in this layout, and a
    // LinearLayout there would fail the cast.
    final FrameLayout flBottom_reference_view = (FrameLayout) views_references[10];
	final ImageView imgBettery_reference_view = (ImageView) views_references[5];
	final ImageView imgBluetooth_reference_view = (ImageView) views_references[6];
	final ImageView imgSetting_reference_view = (ImageView) views_references[7];
	final LinearLayout llBBS_reference_view = (LinearLayout) views_references[4];
    final RelativeLayout toolBar_reference_view = (RelativeLayout) views_references[1];
    final HelveticaNeueBoldClass tvTitle_reference_view = (HelveticaNeueBoldClass) views_references[3];
    // Set here rather than through super because the superclass constructor takes no flBottom
    // parameter.
    this.flBottom = flBottom_reference_view;

    this.root.setTag(null);

	// root here is the constructor parameter, not the field, so the binding is tagged on the view
	// passed in, where DataBindingUtil.getBinding looks for it.
	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	// Schedules executeBindings; until it runs, hasPendingBindings returns true.
	requestRebind();
  }
  
  public static final SparseIntArray viewIds;

  static {
    // Built once when the class loads, before any constructor reads it; each id's number is the
    // slot that the casts above read.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.toolBar, 1);
    viewIds.put(R.id.imgBack, 2);
    viewIds.put(R.id.tvTitle, 3);
    viewIds.put(R.id.llBBS, 4);
    viewIds.put(R.id.imgBettery, 5);
    viewIds.put(R.id.imgBluetooth, 6);
    viewIds.put(R.id.imgSetting, 7);
    viewIds.put(R.id.customView, 8);
    viewIds.put(R.id.flCustom, 9);
    viewIds.put(R.id.flBottom, 10);
    viewIds.put(R.id.startSecPicker, 11);
    viewIds.put(R.id.secPickerLeft, 12);
    viewIds.put(R.id.imgLeft, 13);
    viewIds.put(R.id.imgRightMirror, 14);
    viewIds.put(R.id.imgRight, 15);
    viewIds.put(R.id.imgLeftMirror, 16);
    viewIds.put(R.id.endSecPicker, 17);
    viewIds.put(R.id.tvSecPickerRight, 18);
    viewIds.put(R.id.imgMirror, 19);
    viewIds.put(R.id.tvLeftInfo, 20);
    viewIds.put(R.id.tvRightInfo, 21);
    viewIds.put(R.id.tvRightInfoRes, 22);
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
    // No observable fields are watched (count 0 in the superclass call), so no change reports the
    // binding dirty.
    return false;
  }
}
