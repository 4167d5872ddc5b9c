package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.R;

public final class ActivityMainBindingImpl extends ActivityMainBinding  {

    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                View root) {
        // 22 covers the root at slot 0 plus the 21 ids in viewIndexMap, slots 1 to 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, null, viewIndexMap));
    }

    // bindings holds the layout's views at the indices given by viewIndexMap
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // The three fields take the last three slots: imgSetting (21), viewClickCapture (20)
        // and viewClickLearn (19). Both text fields cast to
        // TextView, so those views must be TextViews or subclasses of it in the layout.
        super(bindingComponent,root
                , (ImageView) bindings[21]
                , (TextView) bindings[20]
                , (TextView) bindings[19]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding,this);
        synchronized (this){
            // Set after the views are wired and before requestRebind runs, so the binding starts dirty.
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
        viewIndexMap.put(R.id.imgbackground, 1);
        viewIndexMap.put(R.id.imgLogo, 2);
        viewIndexMap.put(R.id.imgLogo2, 3);
        viewIndexMap.put(R.id.imgLearn, 4);
        viewIndexMap.put(R.id.line1, 5);
        viewIndexMap.put(R.id.line2, 6);
        viewIndexMap.put(R.id.guideline, 7);
        viewIndexMap.put(R.id.guidelineCenter, 8);
        viewIndexMap.put(R.id.guideline5, 9);
        viewIndexMap.put(R.id.tvLearn, 10);
        viewIndexMap.put(R.id.tvLearnDesc, 11);
        viewIndexMap.put(R.id.line3, 12);
        viewIndexMap.put(R.id.line4, 13);
        viewIndexMap.put(R.id.imgCapture, 14);
        viewIndexMap.put(R.id.tvCapture, 15);
        viewIndexMap.put(R.id.tvCaptureDesc, 16);
        viewIndexMap.put(R.id.line5, 17);
        viewIndexMap.put(R.id.line6, 18);
        viewIndexMap.put(R.id.viewClickLearn, 19);
        viewIndexMap.put(R.id.viewClickCapture, 20);
        viewIndexMap.put(R.id.imgSetting, 21);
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
