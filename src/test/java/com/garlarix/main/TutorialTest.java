/*
 * Robolectric tests that open the tutorial list, detail and video screens against the loopback
 * HTTP server from AppServer, started once for the class. The helpers build the list screen, tap a
 * card, capture the intent it starts and build the screen that intent names. The app's calls
 * answer on server threads, so the tests wait by idling the main looper until a condition holds.
 * Before each test the preferences are set up again and the static player fields on
 * TutorialDetailActivity are cleared, so playback state from one test never reaches the next.
 */
package com.garlarix.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlarix.api_models.TutorialRes;
import com.garlarix.prefs.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // start copies stubs/server/data.json to a temp file and serves it on a free port; the URL
        // it returns ends in "/app/", which linkWithoutMediaShowsThePlayerError relies on.
        base = server.AppServer.start();
        // Set before any activity is built, so every call the app makes goes to this server.
        System.setProperty("api.base.url", base);
    }

    @Before
    public void freshState() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // Cleared so each test starts without a helper left over from an earlier test.
        ble.BluetoothHelper.instance = null;
        TutorialDetailActivity.lastPlayerTime = 0;
        TutorialDetailActivity.playerReady = false;
    }

    // Lets the main looper run until the condition holds (the app's calls answer on other threads)
    static void idleUntil(BooleanSupplier done) {
        // At most 300 rounds of 100 ms of looper time, about 30 s in all; the short real sleep
        // gives the server threads time to answer between rounds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fails the test when the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    // The tutorial screen once its call has answered, showing the page of one category
    static TutorialActivity list(int page) {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The pager gets its adapter only once the tutorial call has answered, so this waits for
        // that answer.
        idleUntil(() -> activity.binding.viewPager.getAdapter() != null);
        activity.binding.viewPager.setCurrentItem(page);
        // Idling lets the chosen page's fragment and its RecyclerView lay out before card looks up
        // a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View card(TutorialActivity activity, int page, int position) {
        RecyclerView cards = activity.fragments[page].getView().findViewById(R.id.rvVideos);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // position must be on screen.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    // The screen a tap on a card starts
    static Intent tapCard(int page, int position) {
        card(list(page), page, position).performClick();
        // getNextStartedActivity hands back the next queued intent and removes it from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static TutorialVideoActivity videoScreen(Intent intent) {
        TutorialVideoActivity video = Robolectric.buildActivity(TutorialVideoActivity.class, intent).setup().get();
        // The video screen sets prepared once its player has loaded the media.
        idleUntil(() -> video.prepared);
        return video;
    }

    // A finger's tap in the middle of the view
    static void tap(View view) {
        // The centre of the view; a 200 by 100 view, for example, gets its down and up events at
        // (100, 50).
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Down at time 0 and up 10 ms later at the same point, which the view treats as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int imageOf(ImageView view) {
        // The resource id the view's drawable was created from, compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTheServersCategoriesAndCards() {
        TutorialActivity activity = list(0);
        // Each category in the server data becomes one tab.
        assertEquals(2, activity.binding.tabLayout.getTabCount());
        assertEquals("Getting started", activity.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Shooting modes", activity.binding.tabLayout.getTabAt(1).getText().toString());
        View card = card(activity, 0, 1);
        assertEquals("Setting the end points", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Mark the left and right ends of the rail.", ((TextView) card.findViewById(R.id.tvDesc)).getText().toString());
        // The thumbnails are data: URIs, which Glide decodes without a network (this one is orange)
        ImageView thumbnail = card.findViewById(R.id.imgTutorial);
        idleUntil(() -> thumbnail.getDrawable() != null);
        assertEquals(0xffc86e1e, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(1, 1));
        // The second category's list holds two cards.
        assertEquals(2, ((RecyclerView) activity.fragments[1].getView().findViewById(R.id.rvVideos)).getAdapter().getItemCount());
    }

    @Test
    public void cardWithAVideoIdOpensTheDetailWithItsViewCount() {
        // The key the app-version call on the home screen stores
        AppPreferences.editor.putString("G_API_KEY", "local-video-key-7f3a91").commit();
        // The first card on page 0 has a video id, so it opens the detail screen and not the video
        // screen.
        Intent intent = tapCard(0, 0);
        assertEquals(TutorialDetailActivity.class.getName(), intent.getComponent().getClassName());
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, intent).setup().get();
        assertEquals("Connecting the slider", detail.binding.tvTitleList.getText().toString());
        assertEquals("Pair the phone with the slider.", detail.binding.tvDesc.getText().toString());
        assertTrue(detail.binding.tvDescDetail.getText().toString().startsWith("Switch the slider on"));
        // The spinner is hidden once the statistics call has answered.
        idleUntil(() -> detail.binding.pb.getVisibility() == View.GONE);
        // The server's videos handler returns the statistics it stores for the requested id when
        // the key matches.
        assertEquals("1520 views", detail.binding.tvViews.getText().toString());
        idleUntil(() -> detail.binding.imgTutorial.getDrawable() != null);
        // The player is cued with the tutorial's video id
        assertEquals("vidConnect1", detail.binding.youtubePlayer.getContentDescription());

        detail.binding.llShare.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share action wraps an ACTION_SEND intent inside a chooser.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Connecting the slider\nPair the phone with the slider.\nhttps://www.youtube.com/watch?v=vidConnect1",
                send.getStringExtra(Intent.EXTRA_TEXT));
        detail.binding.llYoutube.performClick();
        // Opening on YouTube is also wrapped in a chooser, so the ACTION_VIEW intent is read from
        // its extra.
        Intent open = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=vidConnect1"), open.getData());
    }

    @Test
    public void statisticsRefusedLeaveTheCountAndHideTheSpinner() {
        // A key other than the server's G_API_KEY gets a 400 answer with an error object; the
        // count stays at 0, yet the spinner must still go away.
        AppPreferences.editor.putString("G_API_KEY", "not-the-key").commit();
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, tapCard(0, 1)).setup().get();
        idleUntil(() -> detail.binding.pb.getVisibility() == View.GONE);
        assertEquals("0 views", detail.binding.tvViews.getText().toString());
    }

    @Test
    public void linkOnlyCardPlaysOnTheVideoScreen() {
        // This card has a link and no video id; the server gives its link as a path and the
        // tutorial call puts the server's address in front, so the video screen plays the server's
        // 10 s WAV.
        Intent intent = tapCard(1, 1);
        assertEquals(TutorialVideoActivity.class.getName(), intent.getComponent().getClassName());
        TutorialVideoActivity video = videoScreen(intent);
        assertEquals(View.GONE, video.binding.pb.getVisibility());
        // The server's media lasts 10 s, which gives the "00:10" total.
        assertEquals("00:00 / 00:10", video.binding.tvTime.getText().toString());
        // A tap on the video hides the controls and the toolbar, another shows them
        tap(video.binding.videoView);
        assertEquals(View.GONE, video.binding.llControls.getVisibility());
        assertEquals(View.GONE, video.binding.toolBar.getVisibility());
        tap(video.binding.videoView);
        assertEquals(View.VISIBLE, video.binding.llControls.getVisibility());

        video.binding.imgPlay.performClick();
        assertTrue(video.binding.videoView.isPlaying());
        assertEquals(R.drawable.pause_icon_small, imageOf(video.binding.imgPlay));
        assertEquals(View.GONE, video.binding.imgTutorial.getVisibility());
        // The time text follows the playing video each second
        idleUntil(() -> video.binding.tvTime.getText().toString().matches("00:0[1-9] / 00:10"));
        video.binding.imgPlay.performClick();
        assertFalse(video.binding.videoView.isPlaying());
        assertEquals(R.drawable.play_icon_small, imageOf(video.binding.imgPlay));

        video.binding.imgVolume.performClick();
        // A delta of 0 requires the volume to be exactly zero.
        assertEquals(0f, video.binding.videoView.getVolume(), 0f);
        assertEquals(R.drawable.audio_mute, imageOf(video.binding.imgVolume));
        video.binding.imgVolume.performClick();
        assertTrue(video.binding.videoView.getVolume() > 0);
        assertEquals(R.drawable.audio_icon, imageOf(video.binding.imgVolume));
    }

    @Test
    public void aVideoOpenedAfterAnotherStartsFromItsBeginning() {
        Intent intent = tapCard(1, 1);
        ActivityController<TutorialVideoActivity> first = Robolectric.buildActivity(TutorialVideoActivity.class, intent).setup();
        idleUntil(() -> first.get().prepared);
        first.get().binding.imgPlay.performClick();
        // lastPlayerTime is in milliseconds, so this waits for at least one second of playback.
        idleUntil(() -> TutorialDetailActivity.lastPlayerTime >= 1000);
        // left while playing, over the tutorial list and the home screen
        Phone.task(first.get(), 3);
        first.get().binding.imgBack.performClick();
        assertTrue(first.get().isFinishing());
        // The first screen goes through its whole teardown before the second one opens, so any
        // state it left behind is what the second screen sees.
        first.pause().stop().destroy();
        TutorialVideoActivity next = videoScreen(intent);
        assertFalse(next.binding.videoView.isPlaying());
        // A fresh screen shows the thumbnail again and starts paused at zero instead of resuming
        // at the first screen's position.
        assertEquals(View.VISIBLE, next.binding.imgTutorial.getVisibility());
        assertEquals("00:00 / 00:10", next.binding.tvTime.getText().toString());
    }

    @Test
    public void seekBarMovesTheVideoAndItsEndRewinds() {
        TutorialVideoActivity video = videoScreen(tapCard(1, 1));
        SeekBar seekBar = video.binding.seekBar;
        // Progress is in milliseconds: 9000 is shown as "00:09", leaving about one second until
        // the 10 s end.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 9000, true);
        assertEquals("00:09 / 00:10", video.binding.tvTime.getText().toString());
        video.binding.imgPlay.performClick();
        // Waits for the player to reach the end of the media, where it stops by itself.
        idleUntil(() -> !video.binding.videoView.isPlaying());
        assertEquals(R.drawable.play_icon_small, imageOf(video.binding.imgPlay));
        // Reaching the end rewinds the shared player state, clearing both the time and the ready
        // flag.
        assertEquals(0, TutorialDetailActivity.lastPlayerTime);
        assertFalse(TutorialDetailActivity.playerReady);
    }

    @Test
    public void linkWithoutMediaShowsThePlayerError() {
        TutorialRes.TutorialData tutorial = new TutorialRes.TutorialData();
        tutorial.setTitle("Missing");
        // The base URL with "/app/" replaced points at /media/missing.wav, which no tutorial links
        // to, so the server answers 404.
        tutorial.setYoutube_link(base.replace("/app/", "/media/missing.wav"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialVideoActivity.class).putExtra("tutorial", tutorial);
        TutorialVideoActivity video = Robolectric.buildActivity(TutorialVideoActivity.class, intent).setup().get();
        // The player's failure shows up only as a toast, so the test waits for one.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The video player could not start (" + tutorial.getYoutube_link() + ").", ShadowToast.getTextOfLatestToast());
        assertFalse(video.prepared);
    }
}
