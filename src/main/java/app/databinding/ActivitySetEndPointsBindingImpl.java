/*
 * Builds the set end points screen binding. mapBindings collects the layout's views into an array
 * indexed by viewIndexMap. The private constructor then casts five slots into the parent's fields,
 * tags the root and marks the binding dirty before requesting a rebind. dirtyFlags is the only
 * mutable state, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;

public final class ActivitySetEndPointsBindingImpl extends ActivitySetEndPointsBinding  {

    /**
     * Filled by the static block below at class initialization, before any constructor hands it to
     * mapBindings.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public ActivitySetEndPointsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                            View root) {
        // Asks for 11 slots because the highest index in viewIndexMap is 10, plus slot 0 for the
        // root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ActivitySetEndPointsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                             View root, Object[] bindings) {
        // Slot order differs from parameter order: imgBack is 2, llLeft 9, llNotSet 7, llRight 10
        // and llSet 8.
        super(bindingComponent,root
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[8]
        );
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding,this);
        synchronized (this){
            this.dirtyFlags = 1l;
        }
        // Schedules the first binding pass. Until it reaches executeBindings, hasPendingBindings
        // returns true.
        this.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        // There is nothing to bind, so the pass only resets the flag.
        synchronized (this){
            this.dirtyFlags = 0l;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {

                return true;
            }
        }
        return false;
    }
    static {
        viewIndexMap.put(R.id.toolBar, 1);
        viewIndexMap.put(R.id.imgBack, 2);
        viewIndexMap.put(R.id.tvTitle, 3);
        viewIndexMap.put(R.id.imgBettery, 4);
        viewIndexMap.put(R.id.imgBluetooth, 5);
        viewIndexMap.put(R.id.imgSetting, 6);
        // The four panels take slots 7 to 10 in the order llNotSet, llSet, llLeft, llRight, which
        // differs from the parent constructor's parameter order.
        viewIndexMap.put(R.id.llNotSet, 7);
        viewIndexMap.put(R.id.llSet, 8);
        viewIndexMap.put(R.id.llLeft, 9);
        viewIndexMap.put(R.id.llRight, 10);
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
        // No observable fields are registered, so this returns false for any field id.
        return false;
    }
}
