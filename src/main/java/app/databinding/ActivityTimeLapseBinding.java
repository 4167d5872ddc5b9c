/*
 * Gives callers typed handles to nine views of the time-lapse layout, including the TimeLapseView.
 * ActivityTimeLapseBindingImpl maps the views by slot and passes them to the constructor, which
 * sets up ViewDataBinding and then stores each view in its final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garlarix.main.custom_views.TimeLapseView;

/**
 * Holds the time-lapse layout's views as final fields, assigned once by the subclass constructor.
 */
public abstract class ActivityTimeLapseBinding extends ViewDataBinding {

    public final FrameLayout flCustom;
    public final ImageView imgBack;
    public final ImageView imgMirror;
    public final ImageView imgStart;
    public final RelativeLayout rootLayout;
    public final TimeLapseView timeLapseView;
    public final TextView tvLeftInfo;
    public final TextView tvRightInfo;
    public final TextView tvRightInfoRes;

    /**
     * Three ImageView parameters sit side by side, so the casts must follow this alphabetical
     * order. Passing slot 10 where imgMirror is expected still compiles but leaves imgMirror
     * holding the imgStart view.
     */
    public ActivityTimeLapseBinding(Object bindingComponent, View root, FrameLayout flCustom,
                                   ImageView imgBack, ImageView imgMirror, ImageView imgStart,
                                   RelativeLayout rootLayout, TimeLapseView timeLapseView, TextView tvLeftInfo,
                                   TextView tvRightInfo, TextView tvRightInfoRes) {
        // No observable fields are tracked, so the local field count is 0.
        super(bindingComponent, root, 0);
        this.flCustom = flCustom;
        this.imgBack = imgBack;
        this.imgMirror = imgMirror;
        this.imgStart = imgStart;
        this.rootLayout = rootLayout;
        this.timeLapseView = timeLapseView;
        this.tvLeftInfo = tvLeftInfo;
        this.tvRightInfo = tvRightInfo;
        this.tvRightInfoRes = tvRightInfoRes;
    }
}
