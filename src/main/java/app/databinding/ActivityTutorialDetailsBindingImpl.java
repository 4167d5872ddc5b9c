/*
 * Resolves fifteen view ids to slots through viewIds, casts the views to the types
 * ActivityTutorialDetailsBinding expects and passes them to its constructor. The root is then
 * tagged with this binding and a first pass is requested. dirtyFlags, guarded by the instance
 * lock, is the only state. The constructor and invalidateAll set it, executeBindings clears it,
 * and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.google.android.youtube.player.YouTubePlayerView;
import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;
import com.garlarix.view.HelveticaNeueMediumClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Fills the ActivityTutorialDetailsBinding fields from the inflated layout. There are no variables to bind,
 * so executeBindings only clears the dirty flag.
 */
public final class ActivityTutorialDetailsBindingImpl extends ActivityTutorialDetailsBinding {

  /**
   * Pending-pass marker; 0 means nothing is left to bind.
   */
  public long dirtyFlags;

  public ActivityTutorialDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 16 slots: slot 0 for the root and 1 to 15 for the ids in viewIds. viewIds is declared
    // further down, but being static it is filled when the class loads, before this runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private ActivityTutorialDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // Arguments follow the parameter order of ActivityTutorialDetailsBinding, not index order; for example,
    // btnBack is slot 15 but comes first. A view of a different type at any slot throws
    // ClassCastException here.
    super(bindingComponent, root,
          (HelveticaNeueMediumButtonBoldClass) views_references[15],
          (HelveticaNeueMediumButtonBoldClass) views_references[14],
          (ImageView) views_references[2],
          (ImageView) views_references[4],
          (LinearLayout) views_references[10],
          (LinearLayout) views_references[11],
          (ProgressBar) views_references[6],
          (HelveticaNeueRegularClass) views_references[8],
          (HelveticaNeueRegularClass) views_references[13],
          (HelveticaNeueBoldClass) views_references[7],
          (HelveticaNeueMediumClass) views_references[9],
          (YouTubePlayerView) views_references[5]);
    // -1 marks every bit dirty until the body sets the flag to 1 below.
    this.dirtyFlags = -1L;

    final View divider_reference_view = (View) views_references[12];
    final FrameLayout toolBar_reference_view = (FrameLayout) views_references[1];
    final HelveticaNeueBoldClass tvTitle_reference_view = (HelveticaNeueBoldClass) views_references[3];

    // Slot 0 holds the root, which mapBindings stores even though it has no entry in viewIds.
    RelativeLayout rootLayout = (RelativeLayout) views_references[0];
    rootLayout.setTag(null);

	// Lets the data binding library return this binding when it is asked for the one attached to
	// root.
	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	// Runs after the flag is set, so the scheduled pass finds pending work.
	requestRebind();
  }

  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.toolBar, 1);
    viewIds.put(R.id.imgBack, 2);
    viewIds.put(R.id.tvTitle, 3);
    viewIds.put(R.id.imgTutorial, 4);
    viewIds.put(R.id.youtubePlayer, 5);
    viewIds.put(R.id.pb, 6);
    viewIds.put(R.id.tvTitleList, 7);
    viewIds.put(R.id.tvDesc, 8);
    viewIds.put(R.id.tvViews, 9);
    viewIds.put(R.id.llShare, 10);
    viewIds.put(R.id.llYoutube, 11);
    viewIds.put(R.id.divider, 12);
    viewIds.put(R.id.tvDescDetail, 13);
    viewIds.put(R.id.btnSubscribe, 14);
    viewIds.put(R.id.btnBack, 15);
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

  /**
   * Returns false because the base was built with zero observable fields, so no field change ever
   * needs a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
