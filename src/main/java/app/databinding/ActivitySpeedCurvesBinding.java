package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.custom_views.SpeedCurvesView;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Holds fifteen views: the curves view, a container, six images, the picker container, the picker
 * and five labels. The constructor does no checks, so any null passed in is stored as is.
 */
public abstract class ActivitySpeedCurvesBinding extends ViewDataBinding {
  public final SpeedCurvesView speedCurves;

  public final FrameLayout container;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final ImageView imageFour;

  public final ImageView imageFive;

  public final ImageView imageSix;

  public final RelativeLayout pickerContainer;

  /**
   * This is com.shawnlin.numberpicker.NumberPicker, not android.widget.NumberPicker. The import
   * must keep that package for the subclass's cast to match.
   */
  public final NumberPicker numberPicker;

  public final TextView topLabel;

  public final HelveticaNeueMediumClass centerLabel;

  public final TextView bottomLabel;

  public final TextView unitLabel;

  public final HelveticaNeueMediumClass footerLabel;

  public ActivitySpeedCurvesBinding(Object _bindingComponent, View _root,
      SpeedCurvesView speedCurves, FrameLayout container, ImageView imageOne, ImageView imageTwo,
      ImageView imageThree, ImageView imageFour, ImageView imageFive, ImageView imageSix,
      RelativeLayout pickerContainer, NumberPicker numberPicker, TextView topLabel,
      HelveticaNeueMediumClass centerLabel, TextView bottomLabel, TextView unitLabel,
      HelveticaNeueMediumClass footerLabel) {
    // The trailing 0 means no observable fields are tracked. The fifteen fields are final view
    // references assigned once.
    super(_bindingComponent, _root, 0);
    this.speedCurves = speedCurves;
    this.container = container;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.pickerContainer = pickerContainer;
    this.numberPicker = numberPicker;
    this.topLabel = topLabel;
    this.centerLabel = centerLabel;
    this.bottomLabel = bottomLabel;
    this.unitLabel = unitLabel;
    this.footerLabel = footerLabel;
  }
}
