/*
 * Builds the login screen binding. The public constructor has ViewDataBinding.mapBindings collect
 * the layout's views by the ids in viewIndexMap. The private constructor then casts six slots into
 * the parent's fields, tags the root and marks the binding dirty. dirtyFlags is the only mutable
 * state: it is set to 1 on construction and by invalidateAll, and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;
import com.garlarix.view.HelveticaNeueMediumEditTextClass;
import com.garlarix.view.HelveticaNeueRegularClass;

public final class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    /**
     * Keyed by layout id. The static block fills it at class initialization, before any instance
     * passes it to mapBindings.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root) {
        // Asks for 15 slots because the highest index in viewIndexMap is 14 and slot 0 is the
        // ConstraintLayout root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // etName takes slot 9 and etEmail takes slot 10.
        // Both casts succeed either way, so only the indices decide which field gets which view.
        // The remaining slots are 14 btnGetStarted, 11 chkUpdate, 12 tvKeepMeUpdate and 13
        // tvPrivacy.
        super(bindingComponent,root
                , (HelveticaNeueMediumButtonBoldClass) bindings[14]
                , (CheckBox) bindings[11]
                , (HelveticaNeueMediumEditTextClass) bindings[9]
                , (HelveticaNeueMediumEditTextClass) bindings[10]
                , (HelveticaNeueRegularClass) bindings[12]
                , (HelveticaNeueRegularClass) bindings[13]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Registers this binding on the root under R.id.dataBinding so ViewDataBinding can find it
        // from the view.
        root.setTag(R.id.dataBinding,this);
        synchronized (this){
            // Marks the new binding dirty. hasPendingBindings stays true until executeBindings stores 0.
            this.dirtyFlags = 1l;
        }
        // Schedules a binding pass. Until that pass reaches executeBindings, dirtyFlags stays 1.
        this.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        // There are no variables to apply, so the pass only marks the binding clean.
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
        // Only slots 9 to 14 reach fields. Slots 1 to 8 still take array positions, which is why
        // the array needs 15 entries.
        viewIndexMap.put(R.id.imgbackground, 1);
        viewIndexMap.put(R.id.imgLogo, 2);
        viewIndexMap.put(R.id.guideline, 3);
        viewIndexMap.put(R.id.guidelineCenter, 4);
        viewIndexMap.put(R.id.guideline5, 5);
        viewIndexMap.put(R.id.guideline6, 6);
        viewIndexMap.put(R.id.tvHello, 7);
        viewIndexMap.put(R.id.tvHelloDesc, 8);
        viewIndexMap.put(R.id.etName, 9);
        viewIndexMap.put(R.id.etEmail, 10);
        viewIndexMap.put(R.id.chkUpdate, 11);
        viewIndexMap.put(R.id.tvKeepMeUpdate, 12);
        viewIndexMap.put(R.id.tvPrivacy, 13);
        viewIndexMap.put(R.id.btnGetStarted, 14);
    }

    @Override
    public void invalidateAll() {
        // Sets the flag under the lock before requesting the rebind, so a caller checking
        // hasPendingBindings sees true at once.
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
