/*
 * Binds the time-lapse progress screen's views into ActivityTimeLapseProgressBinding. The
 * constructor resolves the 21 ids to slots, casts each view to the type the base class expects,
 * tags the root with this binding and requests a first pass. With no variables to bind, a pass
 * just clears dirtyFlags. The constructor and invalidateAll set the flag back to 1.
 */
package app.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.main.custom_views.TimeLapseProgressView;
import com.garlarix.view.HelveticaNeueMediumClass;

public final class ActivityTimeLapseProgressBindingImpl extends ActivityTimeLapseProgressBinding {

    /**
     * Ids take slots 1 to 21 in insertion order; pickerChangeTime sits at 14 and is passed on as a
     * CardView.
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
        viewIds.put(R.id.timeLapseProgressView, 7);
        viewIds.put(R.id.flCustom, 8);
        viewIds.put(R.id.tvPause, 9);
        viewIds.put(R.id.flBottom, 10);
        viewIds.put(R.id.imgStartEnd, 11);
        viewIds.put(R.id.imgStop, 12);
        viewIds.put(R.id.flTimeChangeContainer, 13);
        viewIds.put(R.id.pickerChangeTime, 14);
        viewIds.put(R.id.hhPicker, 15);
        viewIds.put(R.id.mmPicker, 16);
        viewIds.put(R.id.ssPicker, 17);
        viewIds.put(R.id.tvLeftInfo, 18);
        viewIds.put(R.id.tvRightInfo, 19);
        viewIds.put(R.id.tvRightInfoRes, 20);
        viewIds.put(R.id.tvDateTime, 21);
    }

    public long dirtyFlags = -1L;

    public ActivityTimeLapseProgressBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        // 22 slots: the 21 ids in viewIds plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, viewIds));
    }

    private ActivityTimeLapseProgressBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Arguments follow the base class's parameter order rather than slot order. So
        // flTimeChangeContainer (slot 13) comes second, and tvPause (slot 9) is cast to
        // HelveticaNeueMediumClass. A mismatched view type throws ClassCastException.
        super(bindingComponent, root, (android.widget.FrameLayout) bindings[8],
                (android.widget.FrameLayout) bindings[13], (android.widget.ImageView) bindings[2],
                (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[12],
                (android.widget.RelativeLayout) bindings[0], (CardView) bindings[14],
                (TimeLapseProgressView) bindings[7], (android.widget.TextView) bindings[21],
                (android.widget.TextView) bindings[18], (HelveticaNeueMediumClass) bindings[9],
                (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[20]);
        this.rootLayout.setTag(null);
        // Lets the data binding library find this binding from the root view.
        this.getRoot().setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        // Runs after the flag is set, so the scheduled pass is not treated as having nothing to
        // do.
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
