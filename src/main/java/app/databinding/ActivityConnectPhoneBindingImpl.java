/*
 * Builds the connect phone screen binding. mapBindings gathers the layout's views into a 13-slot
 * array keyed by viewIndexMap. The private constructor then casts five slots into the parent's
 * fields, tags the root and marks the binding dirty before asking for a rebind. After
 * construction, dirtyFlags changes only through invalidateAll or executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueRegularClass;

public final class ActivityConnectPhoneBindingImpl extends ActivityConnectPhoneBinding  {

    /**
     * Filled by the static block below, which runs at class initialization, before any constructor
     * can pass the map to mapBindings.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public ActivityConnectPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root) {
        // The 13 slots cover the highest mapped index, 12, plus slot 0 for the root layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ActivityConnectPhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                  View root, Object[] bindings) {
        // Each index must agree with viewIndexMap and with the layout's view type, or the cast
        // throws.
        super(bindingComponent,root
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[10]
                , (HelveticaNeueRegularClass) bindings[9]
                , (HelveticaNeueBoldClass) bindings[12]);
        ((RelativeLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding,this);
        synchronized (this){
            // Starts dirty, so hasPendingBindings reports true until executeBindings stores 0.
            this.dirtyFlags = 1l;
        }
        this.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        // With nothing to bind, running the pass only marks the binding clean.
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
        // Slots 1 to 6 hold the same toolbar ids that the capture and set end points bindings map
        // to the same indices.
        viewIndexMap.put(R.id.toolBar, 1);
        viewIndexMap.put(R.id.imgBack, 2);
        viewIndexMap.put(R.id.tvTitle, 3);
        viewIndexMap.put(R.id.imgBettery, 4);
        viewIndexMap.put(R.id.imgBluetooth, 5);
        viewIndexMap.put(R.id.imgSetting, 6);
        viewIndexMap.put(R.id.llConnect, 7);
        viewIndexMap.put(R.id.tvCapture, 8);
        viewIndexMap.put(R.id.tvCaptureDesc, 9);
        viewIndexMap.put(R.id.llConnected, 10);
        // Mapped ids that no field receives, such as imgPlay, still reserve their slot in the
        // array.
        viewIndexMap.put(R.id.imgPlay, 11);
        viewIndexMap.put(R.id.tvConnected, 12);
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
        // Returns false for every field id, as no observable field is registered.
        return false;
    }
}
