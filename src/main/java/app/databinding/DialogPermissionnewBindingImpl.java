package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.garlarix.main.R;

/**
 * Fills the DialogPermissionnewBinding fields. The dialog binds no variables.
 */
public final class DialogPermissionnewBindingImpl extends DialogPermissionnewBinding {

  public long dirtyFlags;

  public DialogPermissionnewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count 4 covers the CardView root at slot 0 plus the three mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
  }

  // views_references holds the layout's views, mapped once by their binding index
  private DialogPermissionnewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] views_references) {
    // tvOkay (slot 3) goes before tvPermission (slot 2) because this follows the parameter order
    // of DialogPermissionnewBinding.
    super(bindingComponent, root,
          (AppCompatTextView) views_references[3], (AppCompatTextView) views_references[2]);
    this.dirtyFlags = -1L;

    final AppCompatTextView swarmImgView_reference_view = (AppCompatTextView) views_references[1];

    // The root of this layout is a CardView, not a RelativeLayout.
    CardView rootCard = (CardView) views_references[0];
    rootCard.setTag(null);
    
	root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 1L;
    }
	requestRebind();
  }

  public static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.swarmImgView, 1);
    viewIds.put(R.id.tvPermission, 2);
    viewIds.put(R.id.tvOkay, 3);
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
    return false;
  }
}
