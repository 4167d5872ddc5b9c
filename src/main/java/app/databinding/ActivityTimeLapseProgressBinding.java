/*
 * Gives callers typed handles to thirteen views of the time-lapse progress layout, among them the
 * TimeLapseProgressView, the imgStartEnd and imgStop images and the flTimeChangeContainer frame.
 * ActivityTimeLapseProgressBindingImpl casts each mapped slot and passes it to the constructor.
 * The constructor sets up ViewDataBinding first and then fills each final field once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.garlarix.main.custom_views.TimeLapseProgressView;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Holds the time-lapse progress layout's views as final fields, assigned once by the subclass
 * constructor.
 */
public abstract class ActivityTimeLapseProgressBinding extends ViewDataBinding {

    public final FrameLayout flCustom;
    /**
     * Shares the FrameLayout type with flCustom. The subclass passes slot 13 here and slot 8 to
     * flCustom, and only the argument position keeps the two apart.
     */
    public final FrameLayout flTimeChangeContainer;
    public final ImageView imgBack;
    public final ImageView imgStartEnd;
    public final ImageView imgStop;
    public final RelativeLayout rootLayout;
    /**
     * This field is a CardView, not a picker widget; the subclass casts index 14 to CardView.
     */
    public final CardView pickerChangeTime;
    public final TimeLapseProgressView timeLapseProgressView;
    public final TextView tvDateTime;
    public final TextView tvLeftInfo;
    /**
     * Typed as HelveticaNeueMediumClass rather than TextView, so code using this field can call
     * that class's own members without a cast.
     */
    public final HelveticaNeueMediumClass tvPause;
    public final TextView tvRightInfo;

    public final TextView tvRightInfoRes;

    /**
     * Parameters follow field declaration order, not slot order. For example, tvDateTime is slot
     * 21 yet is the ninth argument, ahead of tvLeftInfo at slot 18.
     */
    public ActivityTimeLapseProgressBinding(Object bindingComponent, View root,
                                           FrameLayout flCustom,
                                           FrameLayout flTimeChangeContainer, ImageView imgBack,
                                           ImageView imgStartEnd, ImageView imgStop, RelativeLayout rootLayout,
                                           CardView pickerChangeTime,
                                           TimeLapseProgressView timeLapseProgressView, TextView tvDateTime, TextView tvLeftInfo,
                                           HelveticaNeueMediumClass tvPause, TextView tvRightInfo, TextView tvRightInfoRes) {
        // No observable fields are tracked, so the local field count is 0.
        super(bindingComponent, root, 0);
        this.flCustom = flCustom;
        this.flTimeChangeContainer = flTimeChangeContainer;
        this.imgBack = imgBack;
        this.imgStartEnd = imgStartEnd;
        this.imgStop = imgStop;
        this.rootLayout = rootLayout;
        this.pickerChangeTime = pickerChangeTime;
        this.timeLapseProgressView = timeLapseProgressView;
        this.tvDateTime = tvDateTime;
        this.tvLeftInfo = tvLeftInfo;
        this.tvPause = tvPause;
        this.tvRightInfo = tvRightInfo;
        this.tvRightInfoRes = tvRightInfoRes;
    }
}
