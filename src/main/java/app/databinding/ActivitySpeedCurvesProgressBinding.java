/*
 * Gives callers typed handles to eleven views of the speed-progress layout.
 * ActivitySpeedCurvesProgressBindingImpl finds the views with mapBindings, casts each slot and
 * passes them to this constructor. The constructor hands the binding component and root to
 * ViewDataBinding, then stores each view. Every field is final, so a view can only be supplied
 * here and never replaced later.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.custom_views.SpeedCurvesProgressView;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Holds the speed-progress layout's views as final fields, set once here. Subclasses pick each one
 * out of their bindings array by index.
 */
public abstract class ActivitySpeedCurvesProgressBinding extends ViewDataBinding {

    public final FrameLayout flCustom;
    public final ImageView imgBack;
    public final ImageView imgStop;
    public final LinearLayout llDelay;
    public final RelativeLayout rootLayout;
    public final SpeedCurvesProgressView timeLapseView;
    public final TextView tvDateTime;
    public final TextView tvLeftInfo;
    public final TextView tvRightInfo;
    public final TextView tvRightInfoRes;
    public final HelveticaNeueMediumClass tvSecToStart;

    /**
     * Parameters run in alphabetical field order, not slot order, so the caller must line up its
     * casts by name. Two views of one type, such as tvLeftInfo (slot 13) and tvRightInfo (slot
     * 14), would still compile if swapped, and each field would then hold the other view.
     */
    public ActivitySpeedCurvesProgressBinding(Object bindingComponent, View root,
                                       FrameLayout flCustom, ImageView imgBack, ImageView imgStop,
                                       LinearLayout llDelay, RelativeLayout rootLayout,
                                       SpeedCurvesProgressView timeLapseView, TextView tvDateTime, TextView tvLeftInfo,
                                       TextView tvRightInfo, TextView tvRightInfoRes, HelveticaNeueMediumClass tvSecToStart) {
        // No observable fields are tracked, so the local field count passed up is 0.
        super(bindingComponent, root, 0);
        this.flCustom = flCustom;
        this.imgBack = imgBack;
        this.imgStop = imgStop;
        this.llDelay = llDelay;
        this.rootLayout = rootLayout;
        this.timeLapseView = timeLapseView;
        this.tvDateTime = tvDateTime;
        this.tvLeftInfo = tvLeftInfo;
        this.tvRightInfo = tvRightInfo;
        this.tvRightInfoRes = tvRightInfoRes;
        this.tvSecToStart = tvSecToStart;
    }
}
