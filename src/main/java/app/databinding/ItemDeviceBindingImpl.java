/*
 * Binds a layout rooted at a LinearLayout that holds name, signal, MAC and connect views, but it
 * keeps none of them as fields and binds no data. The constructor maps the views into slots, tags
 * the root with this binding and marks it dirty. executeBindings only clears that mark, so
 * hasPendingBindings turns false once the first rebind has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;

public final class ItemDeviceBindingImpl extends ItemDeviceBinding  {

    /**
     * Static table from view id to slot in the mapBindings array, filled once in the static block.
     * Ids take slots 1 to 4 and slot 0 is the root.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    /**
     * Nonzero means a rebind is pending. The initial -1 lasts only until the constructor sets 1.
     */
    public long dirtyFlags = -1L;

    public ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                             View root) {
        // 5 slots: the root at 0 plus the four ids mapped to 1 through 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                              View root, Object[] bindings) {
        super(bindingComponent,root);
        ((LinearLayout) bindings[0]).setTag(null);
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
        // This reads under the same lock that executeBindings writes with, so a cleared flag is seen here.
        synchronized (this) {
            if (this.dirtyFlags != 0) {

                return true;
            }
        }
        return false;
    }
    static {
        viewIndexMap.put(R.id.tvDeviceName, 1);
        viewIndexMap.put(R.id.tvRssi, 2);
        viewIndexMap.put(R.id.tvMac, 3);
        viewIndexMap.put(R.id.btnConnect, 4);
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
        // Always reports no change, because no observable field is ever registered.
        return false;
    }
}
