/*
 * Finds thirteen views by id and casts them to the types ActivityTutorialVideoBinding expects,
 * including a VideoView and a SeekBar. It hands them to the base constructor, gives the root this
 * binding as a tag and requests a first pass. dirtyFlags, guarded by the instance lock, is the
 * only state. The constructor and invalidateAll set it to 1, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Fills the ActivityTutorialVideoBinding fields from the inflated layout. It binds no variables, so
 * executeBindings only resets the dirty flag.
 */
public final class ActivityTutorialVideoBindingImpl extends ActivityTutorialVideoBinding {

  public long dirtyFlags;

  public ActivityTutorialVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 14 slots: the root at 0 and the 13 ids of viewIds at 1 to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private ActivityTutorialVideoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // Order follows the ActivityTutorialVideoBinding parameters. videoView is slot 1, toolBar is kept as a
    // field from slot 3, and pb comes from slot 13.
    super(bindingComponent, root,
          (ImageView) views_references[4],
          (ImageView) views_references[11],
          (ImageView) views_references[7],
          (ImageView) views_references[2],
          (ImageView) views_references[9],
          (RelativeLayout) views_references[6],
          (ProgressBar) views_references[13],
          (SeekBar) views_references[12],
          (FrameLayout) views_references[3], 
          (HelveticaNeueMediumClass) views_references[10],
          (VideoView) views_references[1]
          );
    // -1 counts as pending; the body sets the flag to 1 before requesting a pass.
    this.dirtyFlags = -1L;

    final ImageView imgNext_reference_view = (ImageView) views_references[8];
    final HelveticaNeueBoldClass tvTitle_reference_view = (HelveticaNeueBoldClass) views_references[5];

    // mapBindings puts the root in slot 0 even though viewIds has no entry for it.
    RelativeLayout rootLayout = (RelativeLayout) views_references[0];
    rootLayout.setTag(null);

	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	requestRebind();
  }

  /**
   * The slot numbers here must stay in step with the casts in the constructor; a view moved to
   * another slot would be cast to the wrong type.
   */
  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.videoView, 1);
    viewIds.put(R.id.imgTutorial, 2);
    viewIds.put(R.id.toolBar, 3);
    viewIds.put(R.id.imgBack, 4);
    viewIds.put(R.id.tvTitle, 5);
    viewIds.put(R.id.llControls, 6);
    viewIds.put(R.id.imgPlay, 7);
    viewIds.put(R.id.imgNext, 8);
    viewIds.put(R.id.imgVolume, 9);
    viewIds.put(R.id.tvTime, 10);
    viewIds.put(R.id.imgFullScreen, 11);
    viewIds.put(R.id.seekBar, 12);
    viewIds.put(R.id.pb, 13);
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
    // Sets the flag before asking for a pass, so the pass is not skipped as having nothing to do.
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
