/*
 * Binds a layout rooted at a CardView. mapBindings collects seven views, four of them go to the
 * base fields, and the rest (flContain, flBg, blueView) stay only in the array. There are no data
 * variables or observed fields, so a rebind just clears dirtyFlags, and hasPendingBindings reports
 * whether that first rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

public final class ItemTutorialBindingImpl extends ItemTutorialBinding  {

    /**
     * Static table from view id to slot, filled once in the static block. Ids take slots 1 to 6
     * and slot 0 is left for the root.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    /**
     * -1 until the constructor sets 1. executeBindings drops it to 0 and invalidateAll raises it
     * to 1 again.
     */
    public long dirtyFlags = -1L;

    public ItemTutorialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                               View root) {
        // 7 slots: the root at 0 plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ItemTutorialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // Slot 0 is the CardView root itself. tvDesc is slot 6 and tvTitle is slot 5. Swapping
        // the indices changes which text each field addresses.
        super(bindingComponent,root
                , (CardView) bindings[0]
                , (ImageView) bindings[2]
                , (HelveticaNeueRegularClass) bindings[6]
                , (HelveticaNeueBoldClass) bindings[5]
        );
        // card is the root view. Its plain tag is cleared, and the keyed tag set next holds this
        // binding so it can be looked up from the root.
        this.card.setTag(null);
        root.setTag(R.id.dataBinding,this);
        synchronized (this){
            this.dirtyFlags = 1l;
        }
        this.requestRebind();
    }

    @Override
    protected final void executeBindings() {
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
        viewIndexMap.put(R.id.flContain, 1);
        viewIndexMap.put(R.id.imgTutorial, 2);
        viewIndexMap.put(R.id.flBg, 3);
        viewIndexMap.put(R.id.blueView, 4);
        viewIndexMap.put(R.id.tvTitle, 5);
        viewIndexMap.put(R.id.tvDesc, 6);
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
        // Always false, since no field is observed.
        return false;
    }
}
