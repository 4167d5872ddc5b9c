/*
 * Builds the speed curves screen binding. The public constructor has mapBindings gather the
 * layout's views by viewIds. The private constructor passes fifteen slots to the parent, with slot
 * 0 becoming rootLayout, then tags the root and marks the binding dirty. dirtyFlags is the only
 * mutable state: it is set to 1 on construction and by invalidateAll, cleared by executeBindings
 * and tested by hasPendingBindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.R;
import com.garlarix.main.custom_views.SpeedCurvesView;
import com.garlarix.view.HelveticaNeueMediumClass;

public final class ActivitySpeedCurvesBindingImpl extends ActivitySpeedCurvesBinding {

    /**
     * Filled in the static block at class initialization, before any constructor passes it to
     * mapBindings.
     */
    public static final android.util.SparseIntArray viewIds;

    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.toolBar, 1);
        viewIds.put(R.id.imgBack, 2);
        viewIds.put(R.id.tvTitle, 3);
        // llBBS at slot 4 and flBottom at slot 11 reach no field, but their slots still fix the
        // index of every view after them.
        viewIds.put(R.id.llBBS, 4);
        viewIds.put(R.id.imgBettery, 5);
        viewIds.put(R.id.imgBluetooth, 6);
        viewIds.put(R.id.imgSetting, 7);
        viewIds.put(R.id.customView, 8);
        viewIds.put(R.id.flCustom, 9);
        viewIds.put(R.id.tvRemoveControl, 10);
        viewIds.put(R.id.flBottom, 11);
        viewIds.put(R.id.imgLeft, 12);
        viewIds.put(R.id.imgRightMirror, 13);
        viewIds.put(R.id.secPicker, 14);
        viewIds.put(R.id.tvSecMin, 15);
        viewIds.put(R.id.imgRight, 16);
        viewIds.put(R.id.imgLeftMirror, 17);
        viewIds.put(R.id.imgMirror, 18);
        viewIds.put(R.id.tvLeftInfo, 19);
        viewIds.put(R.id.tvRightInfo, 20);
        viewIds.put(R.id.tvRightInfoRes, 21);
    }

    public long dirtyFlags = -1L;

    public ActivitySpeedCurvesBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        // Asks for 22 slots because the highest index in viewIds is 21, plus slot 0, which becomes
        // rootLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, viewIds));
    }

    private ActivitySpeedCurvesBindingImpl(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. The six ImageView slots
        // and the three TextView slots each share one type, so a swapped index within a group
        // still compiles and casts.
        super(bindingComponent, root, (SpeedCurvesView) bindings[8], (android.widget.FrameLayout) bindings[9],
                (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[12],
                (android.widget.ImageView) bindings[17], (android.widget.ImageView) bindings[18],
                (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[13],
                (android.widget.RelativeLayout) bindings[0], (NumberPicker) bindings[14],
                (android.widget.TextView) bindings[19], (HelveticaNeueMediumClass) bindings[10],
                (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[21],
                (HelveticaNeueMediumClass) bindings[15]);
        this.rootLayout.setTag(null);
        // getRoot returns the root given to the parent constructor, so this tags the same view the
        // public constructor received.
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
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets the flag under the lock before requesting the rebind, so hasPendingBindings turns
        // true at once.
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
