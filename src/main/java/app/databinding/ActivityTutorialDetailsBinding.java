/*
 * Gives callers typed handles to twelve views of the tutorial detail screen, among them the
 * YouTubePlayerView, a ProgressBar and the llShare and llYoutube rows.
 * ActivityTutorialDetailsBindingImpl casts each mapped slot into this constructor's parameter
 * order. The constructor initialises ViewDataBinding before copying each view into its final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.garlarix.view.HelveticaNeueBoldClass;
import com.garlarix.view.HelveticaNeueMediumButtonBoldClass;
import com.garlarix.view.HelveticaNeueMediumClass;
import com.garlarix.view.HelveticaNeueRegularClass;

/**
 * Holds the views of the YouTube detail layout that callers use. Each field is final and is set
 * once in the constructor.
 */
public abstract class ActivityTutorialDetailsBinding extends ViewDataBinding {

  /**
   * Separate from imgBack, which is an ImageView; the screen exposes both a button-type btnBack
   * and an image-type imgBack.
   */
  public final HelveticaNeueMediumButtonBoldClass btnBack;

  public final HelveticaNeueMediumButtonBoldClass btnSubscribe;

  public final ImageView imgBack;

  public final ImageView imgTutorial;

  public final LinearLayout llShare;

  public final LinearLayout llYoutube;

  public final ProgressBar pb;

  /**
   * tvDesc (slot 8) and tvDescDetail (slot 13) share one type, so swapping their casts would
   * compile but bind each field to the other view.
   */
  public final HelveticaNeueRegularClass tvDesc;

  public final HelveticaNeueRegularClass tvDescDetail;

  public final HelveticaNeueBoldClass tvTitleList;

  public final HelveticaNeueMediumClass tvViews;

  public final YouTubePlayerView youtubePlayer;

  /**
   * Same-typed pairs depend only on argument position to reach the right field: btnBack and
   * btnSubscribe, imgBack and imgTutorial, and llShare and llYoutube.
   */
  public ActivityTutorialDetailsBinding(Object _bindingComponent, View _root,
      HelveticaNeueMediumButtonBoldClass btnBack,
      HelveticaNeueMediumButtonBoldClass btnSubscribe,
      ImageView imgBack, ImageView imgTutorial,
      LinearLayout llShare, LinearLayout llYoutube,
      ProgressBar pb, HelveticaNeueRegularClass tvDesc,
      HelveticaNeueRegularClass tvDescDetail, HelveticaNeueBoldClass tvTitleList,
      HelveticaNeueMediumClass tvViews, YouTubePlayerView youtubePlayer) {
    // The 0 is the local field count passed to ViewDataBinding. This binding tracks no observable
    // variables.
    super(_bindingComponent, _root, 0);
    this.btnBack = btnBack;
    this.btnSubscribe = btnSubscribe;
    this.imgBack = imgBack;
    this.imgTutorial = imgTutorial;
    this.llShare = llShare;
    this.llYoutube = llYoutube;
    this.pb = pb;
    this.tvDesc = tvDesc;
    this.tvDescDetail = tvDescDetail;
    this.tvTitleList = tvTitleList;
    this.tvViews = tvViews;
    this.youtubePlayer = youtubePlayer;
  }

  
  
}
