package ui;

import android.view.View;

import com.garlarix.main.TutorialVideoActivity;

/**
 * Started on every play or pause: after a few seconds of playing, the controls and the toolbar
 * are hidden so that only the video shows. A tap on the video brings them back.
 */
public final class PlayerThread extends Thread {
    public static final long HIDE_DELAY_MS = 3000;

    public final TutorialVideoActivity activity;

    public PlayerThread(TutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(HIDE_DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.binding.videoView.isPlaying()) {
                activity.binding.llControls.setVisibility(View.GONE);
                activity.binding.toolBar.setVisibility(View.GONE);
            }
        });
    }
}
