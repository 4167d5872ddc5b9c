/*
 * Exposes eleven views of the tutorial video layout as final fields. Each field is stored once,
 * after ViewDataBinding receives the binding component and root. Unlike the other layouts'
 * bindings, this one keeps toolBar as a FrameLayout field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.garlarix.view.HelveticaNeueMediumClass;

/**
 * Holds the video player views that callers use, including the ExoMedia VideoView and the playback
 * controls.
 */
public abstract class ActivityTutorialVideoBinding extends ViewDataBinding {

  public final ImageView imgBack;

  public final ImageView imgFullScreen;

  public final ImageView imgPlay;

  public final ImageView imgTutorial;

  public final ImageView imgVolume;

  /**
   * Typed as RelativeLayout, so callers get RelativeLayout members here.
   */
  public final RelativeLayout llControls;

  public final ProgressBar pb;

  public final SeekBar seekBar;

  public final FrameLayout toolBar;

  public final HelveticaNeueMediumClass tvTime;

  public final VideoView videoView;

  /**
   * Five ImageView parameters come first, in alphabetical order. A caller passing them out of that
   * order still compiles and leaves, for example, imgPlay holding the imgVolume view.
   */
  public ActivityTutorialVideoBinding(Object _bindingComponent, View _root,
      ImageView imgBack, ImageView imgFullScreen, ImageView imgPlay,
      ImageView imgTutorial, ImageView imgVolume,
      RelativeLayout llControls, ProgressBar pb,
      SeekBar seekBar, FrameLayout toolBar,
      HelveticaNeueMediumClass tvTime, VideoView videoView
      ) {
    // The 0 means no observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.imgBack = imgBack;
    this.imgFullScreen = imgFullScreen;
    this.imgPlay = imgPlay;
    this.imgTutorial = imgTutorial;
    this.imgVolume = imgVolume;
    this.llControls = llControls;
    this.pb = pb;
    this.seekBar = seekBar;
    this.toolBar = toolBar;
    this.tvTime = tvTime;
    this.videoView = videoView;
  }

  
  
}
