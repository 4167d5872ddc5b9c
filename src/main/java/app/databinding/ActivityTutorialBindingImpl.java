/*
 * Maps the tutorial screen's views into ActivityTutorialBinding by id, tags the root with this
 * binding and keeps a pending flag. Each binding pass simply clears that flag, as the layout binds
 * no variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garlarix.main.R;

public final class ActivityTutorialBindingImpl extends ActivityTutorialBinding {

    public static final android.util.SparseIntArray viewIds;

    static {
        // Six ids take slots 1 to 6, of which only slots 2, 4 and 6 are passed on to the base
        // class.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.toolBar, 1);
        viewIds.put(R.id.imgBack, 2);
        viewIds.put(R.id.tvTitle, 3);
        viewIds.put(R.id.tabLayout, 4);
        viewIds.put(R.id.divider, 5);
        viewIds.put(R.id.viewPager, 6);
    }

    public long dirtyFlags = -1L;

    public ActivityTutorialBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        // 7 slots: six ids plus slot 0 for the root RelativeLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private ActivityTutorialBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, (android.widget.ImageView) bindings[2], (TabLayout) bindings[4],
                (ViewPager) bindings[6]);
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Lets the data binding library return this binding when asked for the one attached to the
        // root.
        this.getRoot().setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules the first pass; the flag set just above makes hasPendingBindings return true
        // for it.
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use to write it.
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
