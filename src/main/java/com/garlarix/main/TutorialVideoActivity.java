/*
 * Plays a tutorial's video on a full-screen page that has its own play, volume, seek and back
 * controls. onCreate loads the thumbnail with Glide, wires the listeners and passes the tutorial's
 * YouTube link to YoutubeLinkTask. The playback position and whether the video should be playing
 * are kept in static fields on TutorialDetailActivity. onStart reads them to seek back and resume
 * after the activity stops or is recreated. While the activity is resumed, a runnable posted on
 * the handler refreshes the seek bar and the time label once a second, and onPause cancels it.
 */
package com.garlarix.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.garlarix.api_models.TutorialRes;

import app.databinding.ActivityTutorialVideoBinding;
import ui.PlayerThread;
import ui.SeekBarChangeListener;
import ui.VideoCompletionListener;
import app.ui.WiralActivity;
import ui.YoutubeLinkTask;

public class TutorialVideoActivity extends WiralActivity implements View.OnClickListener, OnPreparedListener {

    public ActivityTutorialVideoBinding binding;
    public TutorialRes.TutorialData tutorial;

    /**
     * Created while the activity is constructed on the main thread, so it runs progressTicker
     * there, where the views may be touched.
     */
    public final Handler handler = new Handler();
    public static final int DEFAULT_INDEX = 0;

    /**
     * Volume restored on unmute; if the first volume tap finds the video already silent, this
     * default of 0.5 is used.
     */
    public float savedVolume = 0.5f;
    /**
     * Becomes true once onPrepared runs. Play and onStart show the loading spinner only while it
     * is false.
     */
    public boolean prepared = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial_video);
        super.onCreate(savedInstanceState);
        // A newly opened video starts from its beginning, not where an earlier one was left
        if (savedInstanceState == null) {
            TutorialDetailActivity.lastPlayerTime = 0;
            TutorialDetailActivity.playerReady = false;
        }
        // The launching intent must carry the "tutorial" extra as a TutorialData; without it the
        // next line fails on null.
        tutorial = (TutorialRes.TutorialData) getIntent().getSerializableExtra ("tutorial");
        String thumbnail = tutorial.getThumbnail();
        Glide.with(this).load(thumbnail).into(binding.imgTutorial);
        binding.imgBack.setOnClickListener(this);
        // The screen has its own controls: ExoMedia 5's default ones would cover the video and take its taps
        binding.videoView.setVideoControls(null);
        binding.videoView.setOnClickListener(this);
        binding.imgPlay.setOnClickListener(this);
        binding.imgVolume.setOnClickListener(this);
        binding.imgFullScreen.setOnClickListener(this);
        binding.videoView.setOnPreparedListener(this);
        binding.videoView.setOnCompletionListener(new VideoCompletionListener( this));
        String youtubeLink = tutorial.getYoutube_link();
        YoutubeLinkTask linkTask = new YoutubeLinkTask(this, this);
        // The flag is set before execute so the task already has it when it runs.
        linkTask.showErrors = true;
        linkTask.execute(youtubeLink);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener( this));
        // Picks the starting icon from the player's current volume so the button matches what is
        // heard.
        if (binding.videoView.getVolume() > 0) {
            binding.imgVolume.setImageResource(R.drawable.audio_icon);
        }
        else {
            binding.imgVolume.setImageResource(R.drawable.audio_mute);
        }
    }

    /* Called once the video is prepared: hides the loader and sets the seek bar range */
    @Override
    public final void onPrepared() {
        prepared = true;
        binding.pb.setVisibility(View.GONE);
        // Progress is set before the new max, so it may be clipped to the old range;
        // refreshProgress below sets it again under the real max.
        binding.seekBar.setProgress((int) binding.videoView.getCurrentPosition());
        binding.seekBar.setMax((int) binding.videoView.getDuration());
        refreshProgress ();
    }

    /* Saves the position and updates the seek bar and the time label */
    public final void refreshProgress() {
        // Kept in a static field so onStart can seek back to it after the activity stops or is
        // recreated.
        TutorialDetailActivity.lastPlayerTime = binding.videoView.getCurrentPosition ();
        binding.seekBar.setProgress((int) binding.videoView.getCurrentPosition());
        // Whole minutes are not folded into hours: 125,400 ms gives 125 s, shown as "02:05", and
        // 3,720,000 ms shows as "62:00".
        long minutes = (binding.videoView.getCurrentPosition() / 1000) / 60;
        int seconds = (int) ((binding.videoView.getCurrentPosition() / 1000) % 60);
        long durationMinutes = (binding.videoView.getDuration() / 1000) / 60;
        int durationSeconds = (int) ((binding.videoView.getDuration() / 1000) % 60);
        String position = String.format("%02d", minutes) + ":" + String.format("%02d",seconds);
        String duration = String.format("%02d", durationMinutes) + ":" + String.format("%02d",durationSeconds);
        binding.tvTime.setText(position + " / " + duration);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
            // The full-screen button leaves the screen just like back.
            case R.id.imgFullScreen:
                onBackPressed();
                break;
            case R.id.videoView:
                // Controls and toolbar are toggled together, keyed off the controls row alone.
                if (binding.llControls.getVisibility() == View.GONE) {
                    binding.llControls.setVisibility(View.VISIBLE);
                    binding.toolBar.setVisibility(View.VISIBLE);
                } else {
                    binding.llControls.setVisibility(View.GONE);
                    binding.toolBar.setVisibility(View.GONE);
                }
                break;
            case R.id.imgVolume:
                // Muting stores the current level so unmuting returns to it: 0.8 is saved, set to
                // 0, then restored to 0.8.
                if (binding.videoView.getVolume() > 0) {
                    savedVolume = binding.videoView.getVolume ();
                    // mute
                    binding.videoView.setVolume(0.0f);
                    binding.imgVolume.setImageResource(R.drawable.audio_mute);
                }
                else {
                    binding.videoView.setVolume(savedVolume);
                    binding.imgVolume.setImageResource(R.drawable.audio_icon);
                }
                break;
            case R.id.imgPlay:
                if (!binding.videoView.isPlaying()) {
                    if (checkNetworkConnected (true)) {
                        binding.videoView.start ();
                        binding.imgPlay.setImageResource(R.drawable.pause_icon_small);
                        // The spinner stays until onPrepared hides it.
                        if (!prepared) binding.pb.setVisibility(View.VISIBLE);
                    }
                    TutorialDetailActivity.playerReady = true;
                }
                else {
                    binding.videoView.pause(false);
                    binding.imgPlay.setImageResource(R.drawable.play_icon_small);
                    TutorialDetailActivity.playerReady = false;
                }
                // A new PlayerThread is started on every play or pause tap, and the thumbnail is
                // hidden after the first tap.
                new PlayerThread(this).start();
                binding.imgTutorial.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onCreate zeroes the saved time on a fresh launch, so the first start does no seek; later
        // starts return to the saved spot.
        if (TutorialDetailActivity.lastPlayerTime > 0) {
            // seek back to the last saved position
            binding.videoView.seekTo(TutorialDetailActivity.lastPlayerTime);
            binding.imgTutorial.setVisibility(View.GONE);
            // Playback resumes only if the video was playing when the time was saved, as recorded
            // by playerReady.
            if (TutorialDetailActivity.playerReady) {
                binding.videoView.start();
                binding.imgPlay.setImageResource(R.drawable.pause_icon_small);
                new PlayerThread(this).start();
                if (!prepared) binding.pb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (binding.videoView.isPlaying())
            binding.videoView.pause(false);
        // Stops the once-a-second refresh while the screen is not in front; onResume posts it
        // again.
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs one refresh right away, and the ticker then re-posts itself every 1000 ms until
        // onPause removes it.
        handler.post(progressTicker);
    }

    public final ProgressTicker progressTicker = new ProgressTicker();
    private final class ProgressTicker implements Runnable {
        @Override
        public final void run() {
            refreshProgress ();
            handler.postDelayed(this, 1000);
        }
    }
}
