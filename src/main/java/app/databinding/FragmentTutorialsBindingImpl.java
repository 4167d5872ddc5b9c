/*
 * Binds the fragment's two views from their ids, tags the root with this binding and requests a
 * first pass. Each pass only clears dirtyFlags, because nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlarix.main.R;

public final class FragmentTutorialsBindingImpl extends FragmentTutorialsBinding  {

    /**
     * Created here but filled by the static block further down. Static initializers run in textual
     * order, so both finish before any instance is built.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public FragmentTutorialsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                            View root) {
        // 3 slots: the root LinearLayout at 0, swipeToRefresh at 1 and rvVideos at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private FragmentTutorialsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                             View root, Object[] bindings) {
        // The base takes rvVideos first, so slot 2 is passed before slot 1. Swapping them throws
        // ClassCastException.
        super(bindingComponent,root
                , (RecyclerView) bindings[2]
                , (SwipeRefreshLayout) bindings[1]);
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
        synchronized (this) {
            if (this.dirtyFlags != 0) {

                return true;
            }
        }
        return false;
    }
    static {
        viewIndexMap.put(R.id.swipeToRefresh, 1);
        viewIndexMap.put(R.id.rvVideos, 2);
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
