package ui;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.garlarix.main.R;
import com.garlarix.main.TutorialDetailActivity;
import com.garlarix.main.TutorialVideoActivity;

/**
 * At the end of the video, shows the play button again and makes the video ready to play from
 * its start.
 */
public final class VideoCompletionListener implements OnCompletionListener {
    public final TutorialVideoActivity activity;

    public VideoCompletionListener(TutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.binding.imgPlay.setImageResource(R.drawable.play_icon_small);
        TutorialDetailActivity.playerReady = false;
        TutorialDetailActivity.lastPlayerTime = 0;
        // The ended video is stopped: restart prepares it again from 0, and pause holds it there
        // until play is pressed.
        activity.binding.videoView.restart();
        activity.binding.videoView.pause();
    }
}
