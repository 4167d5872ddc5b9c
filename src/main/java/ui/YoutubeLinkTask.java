package ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.garlarix.main.R;
import com.garlarix.main.TutorialVideoActivity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the media behind a tutorial's link and hands it to the screen's video view. The link
 * must answer with audio or video (a file or a streaming playlist); its address after redirects
 * is what plays.
 */
@SuppressWarnings("deprecation")
public final class YoutubeLinkTask extends AsyncTask<String, Void, Uri> {
    public final TutorialVideoActivity activity;
    public final OnPreparedListener preparedListener;

    // When set, a link that gives no playable media is reported with the player error toast.
    public boolean showErrors;

    public String link;

    public YoutubeLinkTask(TutorialVideoActivity activity, OnPreparedListener preparedListener) {
        this.activity = activity;
        this.preparedListener = preparedListener;
    }

    @Override
    protected Uri doInBackground(String... links) {
        link = links[0];
        // A tutorial without a link has nothing to play.
        if (link == null) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(link).build();
            // Only the headers are read: closing the response drops the body.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                MediaType type = response.body() == null ? null : response.body().contentType();
                if (response.isSuccessful() && type != null && (type.type().equals("video")
                        || type.type().equals("audio") || type.subtype().endsWith("mpegurl")
                        || type.subtype().equals("dash+xml"))) {
                    return Uri.parse(response.request().url().toString());
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed link, or one that cannot be reached, gives no media.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Uri media) {
        if (media != null) {
            activity.binding.videoView.setOnPreparedListener(preparedListener);
            activity.binding.videoView.setMedia(media);
        } else {
            activity.binding.pb.setVisibility(View.GONE);
            if (showErrors) {
                Toast.makeText(activity, String.format(activity.getString(R.string.player_error), link),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
