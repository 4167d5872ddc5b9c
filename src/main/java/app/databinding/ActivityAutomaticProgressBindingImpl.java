/*
 * Builds the automatic progress screen's binding from an inflated layout. mapBindings walks the
 * view tree once and fills an array whose slots come from viewIds, with slot 0 being the layout
 * root, and the private constructor casts the slots into the superclass fields. Construction ends
 * with the dirty flag at 1 and a rebind requested. hasPendingBindings reports true until
 * executeBindings runs, and invalidateAll repeats that same step.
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

import com.garlarix.main.R;
import com.garlarix.main.custom_views.AutomaticProgressView;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.UnderlinedTextView;

/**
 * Fills the ActivityAutomaticProgressBinding fields from the inflated layout. There are no variables, so
 * executeBindings only clears the dirty flag.
 */
public final class ActivityAutomaticProgressBindingImpl extends ActivityAutomaticProgressBinding {

  public long dirtyFlags;

  public ActivityAutomaticProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 17 slots cover index 0 and the 16 indices in viewIds; the count must stay one above the
    // highest of them, and null means no included layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private ActivityAutomaticProgressBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // Order follows the ActivityAutomaticProgressBinding parameters. tvLeft and tvRight must be UnderlinedTextView
    // in the layout, or the cast throws.
    super(bindingComponent, root,
          (FrameLayout) views_references[8],
          (ImageView) views_references[2],
          (ImageView) views_references[11],
          (RelativeLayout) views_references[0],
          (AutomaticProgressView) views_references[7],
          (TextView) views_references[16],
          (UnderlinedTextView) views_references[10],
          (TextView) views_references[13],
          (UnderlinedTextView) views_references[12],
          (TextView) views_references[14],
          (TextView) views_references[15]);
    // Only seen during construction; it is replaced by 1 before the rebind request.
    this.dirtyFlags = -1L;

    final LinearLayout flBottom_reference_view = (LinearLayout) views_references[9];
    final ImageView imgBettery_reference_view = (ImageView) views_references[4];
    final ImageView imgBluetooth_reference_view = (ImageView) views_references[5];
    final ImageView imgSetting_reference_view = (ImageView) views_references[6];
    final FrameLayout toolBar_reference_view = (FrameLayout) views_references[1];
    final HelveticaNeueBoldClass tvTitle_reference_view = (HelveticaNeueBoldClass) views_references[3];

    this.root.setTag(null);

	// This root is the constructor parameter, so the binding is tagged on the inflated view passed
	// in, where DataBindingUtil.getBinding finds it.
	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	requestRebind();
    
  }

  public static final SparseIntArray viewIds;

  static {
    // Filled once at class load; each number is the array slot that the constructor casts, so a
    // view's cast and its entry here must agree.
    viewIds = new SparseIntArray();
    viewIds.put(R.id.toolBar, 1);
    viewIds.put(R.id.imgBack, 2);
    viewIds.put(R.id.tvTitle, 3);
    viewIds.put(R.id.imgBettery, 4);
    viewIds.put(R.id.imgBluetooth, 5);
    viewIds.put(R.id.imgSetting, 6);
    viewIds.put(R.id.timeLapseView, 7);
    viewIds.put(R.id.flCustom, 8);
    viewIds.put(R.id.flBottom, 9);
    viewIds.put(R.id.tvLeft, 10);
    viewIds.put(R.id.imgStop, 11);
    viewIds.put(R.id.tvRight, 12);
    viewIds.put(R.id.tvLeftInfo, 13);
    viewIds.put(R.id.tvRightInfo, 14);
    viewIds.put(R.id.tvRightInfoRes, 15);
    viewIds.put(R.id.tvDateTime, 16);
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
      // Reads under the same lock that executeBindings and invalidateAll write under.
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
    // Returns false for any id and any value, null included, so a caller sees the variable as not
    // taken.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
