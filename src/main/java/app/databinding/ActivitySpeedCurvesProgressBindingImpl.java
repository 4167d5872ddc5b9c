/*
 * Wires the speed-curves progress screen's views into the ActivitySpeedCurvesProgressBinding
 * fields and tracks whether a binding pass is pending. The constructor maps each view id to a slot
 * through viewIds, casts the views and hands them to the base class, tags the root with this
 * binding and schedules a pass. The layout has no variables or observed fields, so a pass only
 * clears dirtyFlags. invalidateAll sets the flag again and schedules another pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.main.custom_views.SpeedCurvesProgressView;
import com.garlarix.view.HelveticaNeueMediumClass;

public final class ActivitySpeedCurvesProgressBindingImpl extends ActivitySpeedCurvesProgressBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for the
     * root, which has no entry here.
     */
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
        viewIds.put(R.id.llDelay, 8);
        viewIds.put(R.id.tvSecToStart, 9);
        viewIds.put(R.id.flCustom, 10);
        viewIds.put(R.id.flBottom, 11);
        viewIds.put(R.id.imgStop, 12);
        viewIds.put(R.id.tvLeftInfo, 13);
        viewIds.put(R.id.tvRightInfo, 14);
        viewIds.put(R.id.tvRightInfoRes, 15);
        viewIds.put(R.id.tvDateTime, 16);
    }

    /**
     * Nonzero means a binding pass is pending. The -1 covers the span before the constructor body
     * sets the flag to 1, and executeBindings sets it to 0.
     */
    public long dirtyFlags = -1L;

    public ActivitySpeedCurvesProgressBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        // 17 is the slot count: the 16 ids in viewIds take slots 1 to 16, and the root takes slot
        // 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, viewIds));
    }

    private ActivitySpeedCurvesProgressBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[10],
                (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[12],
                (android.widget.LinearLayout) bindings[8], (android.widget.RelativeLayout) bindings[0],
                (SpeedCurvesProgressView) bindings[7], (android.widget.TextView) bindings[16],
                (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14],
                (android.widget.TextView) bindings[15], (HelveticaNeueMediumClass) bindings[9]);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the data binding library can return it for that
        // view later.
        this.getRoot().setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // The flag is set before this call so the scheduled pass sees pending work through
        // hasPendingBindings.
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
        synchronized (this) {
            dirtyFlags = 0;
        }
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
