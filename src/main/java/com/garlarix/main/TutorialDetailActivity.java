/*
 * Shows one tutorial passed in the intent: texts, a Glide thumbnail and an embedded YouTube player
 * initialised with a key from preferences. Because it extends YouTubeBaseActivity, it builds its
 * own ApiService, with 60-second timeouts and an auth header interceptor, and uses it to fetch the
 * video's statistics for StatisticsSubscriber. Player initialisation failures that need the
 * YouTube app lead to a dialog offering a store or settings intent. Other failures show a toast.
 * onLoaded hides the progress bar.
 */
package com.garlarix.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.garlarix.api_models.TutorialRes;

import app.databinding.ActivityTutorialDetailsBinding;

import com.google.android.youtube.player.YouTubePlayer;

import helpers.HandlerHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import loading.LoadingListener;

import app.network.ApiService;
import app.network.ApiServiceFactory;

import okhttp3.OkHttpClient;

import com.google.android.youtube.player.YouTubeInitializationResult;
import player.RecoveryClickListener;

import preconditions.Asserts;

import com.garlarix.prefs.AppPreferences;

import store.StoreLinks;

import app.ui.AuthHeaderInterceptor;
import ui.StatisticsSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TutorialDetailActivity extends YouTubeBaseActivity implements View.OnClickListener, LoadingListener, YouTubePlayer.OnInitializedListener
{
    /**
     * Built in onCreate and used only for the statistics request there.
     */
    public ApiService apiService;

    /**
     * Read from the "tutorial" extra. onCreate dereferences it unguarded, while onClick checks it
     * for null.
     */
    public TutorialRes.TutorialData tutorial;

    public final HandlerHelper handlerHelper;

    public static boolean playerReady;
    public static long lastPlayerTime;

    public ActivityTutorialDetailsBinding binding;

    /**
     * handlerHelper is final, so it is assigned here, before onCreate runs.
     */
    public TutorialDetailActivity() {
        new Handler();
        handlerHelper = new HandlerHelper();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial_details);

        // tutorial to show
        tutorial = (TutorialRes.TutorialData) getIntent().getSerializableExtra("tutorial");

        // build API service
        apiService =
        ApiServiceFactory.createService(new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new AuthHeaderInterceptor())
            .build());

        // binding
        binding.imgBack.setOnClickListener(this);
        // Back and the top back image share one path. Share, YouTube and Subscribe are handled in
        // onClick.
        binding.btnBack.setOnClickListener(this);
        binding.llShare.setOnClickListener(this);
        binding.llYoutube.setOnClickListener(this);
        binding.btnSubscribe.setOnClickListener(this);
        binding.tvTitleList.setText(tutorial.getTitle());
        binding.tvDesc.setText(tutorial.getShort_description());
        binding.tvDescDetail.setText(tutorial.getLong_description());

        // load the thumbnail
        // Loads the tutorial thumbnail into imgTutorial.
        String thumbnail = tutorial.getThumbnail();
        Glide.with(this).load(thumbnail).into(binding.imgTutorial);

        // initialize player
        YouTubePlayerView playerView = binding.youtubePlayer;
        // getInstance is called before the static preferences field is read. A missing key reads
        // as "" and is handed to Asserts.checkNotEmpty before initialize.
        AppPreferences.getInstance(this);
        String apiKey = AppPreferences.preferences.getString("G_API_KEY", "");
        Asserts.checkNotEmpty("Developer key cannot be null or empty", apiKey);
        // Initialising with this as listener leads to onInitializationSuccess or
        // onInitializationFailure.
        playerView.initialize(apiKey, this);

        // perform API request
        String videoId = "" + tutorial.getVideo_id();
        AppPreferences.getInstance(this);
        // Asks for the "statistics" part of the video, using the same key as the player. The
        // result is handled on the main thread.
        apiService.fetchVideos(videoId, AppPreferences.preferences.getString("G_API_KEY", ""), "statistics")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new StatisticsSubscriber(this));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btnBack:
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llShare:
                if (tutorial != null)
                {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");

                    // Title, short description and link are joined by newlines. A null part
                    // appears as "null".
                    String shareBody = "" + tutorial.getTitle() + "\n" +
                            tutorial.getShort_description() + "\n" +
                            tutorial.getYoutube_link();

                    share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                    startActivity(Intent.createChooser(share, getString(R.string.share_using)));
                }
                break;
            case R.id.llYoutube:
            case R.id.btnSubscribe: {
                if (tutorial != null) {
                    startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW",
                            Uri.parse(tutorial.getYoutube_link())),
                        getString(R.string.share_using)));
                }
                break;
            }
        }
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        if (!wasRestored)
        {
            String videoId = tutorial.getVideo_id();
            player.cueVideo(videoId);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 29) {
            YouTubePlayerView playerView = binding.youtubePlayer;
            AppPreferences.getInstance(this);
            String apiKey = AppPreferences.preferences.getString("G_API_KEY", "");
            Asserts.checkNotEmpty("Developer key cannot be null or empty", apiKey);
            playerView.initialize(apiKey, this);
        }
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        boolean unRecoverable = false;
        switch(errorReason) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                unRecoverable = true;
                break;
        }

        if ( unRecoverable ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            Intent intent = null;

            // Missing or outdated service opens the store details page for this package, pinned to
            // the "com.android.vending" app. A disabled service opens the app-details settings
            // screen.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED: {
                    String packageName = StoreLinks.packageName(this);
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.setData(StoreLinks.detailsUri.buildUpon().appendQueryParameter("id", packageName).build());
                    marketIntent.setPackage("com.android.vending");
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    intent = marketIntent;
                    break;
                }
                case SERVICE_DISABLED: {
                    Uri data = Uri.fromParts("package", StoreLinks.packageName(this), null);
                    Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(data);
                    intent = detailsIntent;
                    break;
                }
            }

            RecoveryClickListener onClickListener = new RecoveryClickListener(this, intent);
            // The configuration locale is used when available, otherwise the default locale.
            Locale locale = Locale.getDefault();
            Resources resources = this.getResources();
            if (!(resources == null || resources.getConfiguration() == null || resources.getConfiguration().locale == null)) {
                locale = resources.getConfiguration().locale;
            }
            Map<String, String> map = new HashMap<>();
            map.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            map.put("get_youtube_app_title", "Get YouTube App");
            map.put("get_youtube_app_text", "This app won't run without the YouTube App, which is missing from your device");
            map.put("get_youtube_app_action", "Get YouTube App");
            map.put("enable_youtube_app_title", "Enable YouTube App");
            map.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            map.put("enable_youtube_app_action", "Enable YouTube App");
            map.put("update_youtube_app_title", "Update YouTube App");
            map.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            map.put("update_youtube_app_action", "Update YouTube App");
            // loadLocale is called on the same map first with the language alone and then with
            // language and country, e.g. "de" then "de_DE".
            Asserts.loadLocale(locale.getLanguage(), map);
            Asserts.loadLocale(locale.getLanguage() + "_" + locale.getCountry(), map);
            String errorInitializingPlayer = map.get("error_initializing_player");
            String getYoutubeAppTitle = map.get("get_youtube_app_title");
            String getYoutubeAppText = map.get("get_youtube_app_text");
            String getYoutubeAppAction = map.get("get_youtube_app_action");
            String enableYoutubeAppTitle = map.get("enable_youtube_app_title");
            String enableYoutubeAppText = map.get("enable_youtube_app_text");
            String enableYoutubeAppAction = map.get("enable_youtube_app_action");
            String updateYoutubeAppTitle = map.get("update_youtube_app_title");
            String updateYoutubeAppText = map.get("update_youtube_app_text");
            String updateYoutubeAppAction = map.get("update_youtube_app_action");
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(getYoutubeAppTitle).setMessage(getYoutubeAppText).setPositiveButton(getYoutubeAppAction, onClickListener);
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(updateYoutubeAppTitle).setMessage(updateYoutubeAppText).setPositiveButton(updateYoutubeAppAction, onClickListener);
                    break;
                case SERVICE_DISABLED:
                    builder.setTitle(enableYoutubeAppTitle).setMessage(enableYoutubeAppText).setPositiveButton(enableYoutubeAppAction, onClickListener);
                    break;
                // Not reachable in practice: this block is entered only for the three reasons
                // handled above.
                default:
                    String reasonName = String.valueOf(errorReason.name());
                    throw new IllegalArgumentException(reasonName.length() != 0 ? "Unexpected errorReason: ".concat(reasonName) : new String("Unexpected errorReason: "));
            }
            builder.create().show();
        } else {
            // The player_error string is formatted with the reason's name.
            Toast.makeText(this, String.format(getString(R.string.player_error), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onLoaded()
    {
        binding.pb.setVisibility(View.GONE);
    }
}
