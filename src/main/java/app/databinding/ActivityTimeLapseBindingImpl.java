/*
 * Binds the time-lapse screen's views into ActivityTimeLapseBinding and keeps one pending flag for
 * binding passes. Views are found once by id through viewIds, then cast and passed to the base
 * constructor. The root is then tagged with this binding and a first pass is requested. A pass has
 * nothing to bind, so it only resets dirtyFlags.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.main.custom_views.TimeLapseView;

public final class ActivityTimeLapseBindingImpl extends ActivityTimeLapseBinding {

    public static final android.util.SparseIntArray viewIds;

    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.toolBar, 1);
        viewIds.put(R.id.imgBack, 2);
        viewIds.put(R.id.tvTitle, 3);
        viewIds.put(R.id.imgBettery, 4);
        viewIds.put(R.id.imgBluetooth, 5);
        viewIds.put(R.id.imgSetting, 6);
        viewIds.put(R.id.timeLapseView, 7);
        viewIds.put(R.id.flCustom, 8);
        viewIds.put(R.id.flBottom, 9);
        viewIds.put(R.id.imgStart, 10);
        viewIds.put(R.id.imgMirror, 11);
        viewIds.put(R.id.tvLeftInfo, 12);
        viewIds.put(R.id.tvRightInfo, 13);
        viewIds.put(R.id.tvRightInfoRes, 14);
    }

    public long dirtyFlags = -1L;

    public ActivityTimeLapseBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        // 15 slots: slot 0 for the root and slots 1 to 14 for the ids in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIds));
    }

    private ActivityTimeLapseBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order. A view whose type
        // differs from its cast throws ClassCastException here; for example, imgMirror at slot 11
        // must be an ImageView.
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[8],
                (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[11],
                (android.widget.ImageView) bindings[10], (android.widget.RelativeLayout) bindings[0],
                (TimeLapseView) bindings[7], (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14]);
        this.rootLayout.setTag(null);
        this.getRoot().setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings(){
        // Clearing the flag is the whole pass, since no variable or observable field feeds any
        // view.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Marks everything dirty and asks for a new pass. Repeated calls before the pass runs
        // still leave the flag at 1.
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
