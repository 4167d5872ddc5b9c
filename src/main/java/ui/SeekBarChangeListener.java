package ui;

import android.widget.SeekBar;

import com.garlarix.main.TutorialVideoActivity;

/**
 * Moves the video to where the user drags the seek bar.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TutorialVideoActivity activity;

    public SeekBarChangeListener(TutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // refreshProgress moves the bar every second too; only the user's drags seek.
        if (fromUser) {
            activity.binding.videoView.seekTo(progress);
            activity.refreshProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
