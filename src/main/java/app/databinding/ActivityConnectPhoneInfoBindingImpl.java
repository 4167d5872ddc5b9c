package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;
import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;

public final class ActivityConnectPhoneInfoBindingImpl extends ActivityConnectPhoneInfoBinding  {

    /**
     * Ids map to slots 1 to 8. Slot 0 is the root RelativeLayout.
     */
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public ActivityConnectPhoneInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                View root) {
        // 9 is the highest slot (8, btnContinue) plus one. It must grow with viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ActivityConnectPhoneInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // btnContinue comes from slot 8 and imgBack from slot 2. A changed
        // view type in the layout makes these casts throw.
        super(bindingComponent,root
                , (HelveticaNeueMediumButtonBoldClass) bindings[8]
                , (ImageView) bindings[2]
        );
        ((RelativeLayout) bindings[0]).setTag(null);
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
        // Nonzero means dirty. The constructor's 1 keeps this true until executeBindings resets it to 0.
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
        viewIndexMap.put(R.id.tvCapture, 7);
        viewIndexMap.put(R.id.btnContinue, 8);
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
