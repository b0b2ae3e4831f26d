/*
 * Tests ShareActivity opened on a 4096-byte file named clip_1700.mp4 in the external files dir.
 * The tests cover the shown title and video path, the listeners the activity sets on its
 * VideoView, play, pause, seek and rewind, the share intents built from the provider URI, and the
 * paths that lead home.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.appodeal.ads.Appodeal;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private String path;
    private ActivityController<ShareActivity> controller;
    private ShareActivity activity;

    @Before
    public void setUp() throws Exception {
        // The file must sit in the external files dir for the provider URI checked below.
        path = Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip_1700.mp4")
                .toPath(), new byte[4096]).toString();
        // setup() runs create, start and resume.
        controller = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("videopath", path)).setup();
        activity = controller.get();
    }

    /**
     * Going home means starting WelcomeActivity with FLAG_ACTIVITY_CLEAR_TOP set.
     */
    private void assertWentHome() {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private int icon() {
        // Tells which drawable, play or pause, the button was last given.
        return shadowOf(activity.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheVideoAndKeepsLoadedNativeAds() {
        assertEquals("clip", activity.videoName.getText().toString());
        assertEquals(path, shadowOf(activity.videoView).getVideoPath());
        // Invokes the callbacks the activity registered. nativeAds must then equal
        // getNativeAds(5).
        Appodeal.nativeCallbacks.onNativeLoaded();
        assertEquals(Appodeal.getNativeAds(5), activity.nativeAds);
    }

    @Test
    public void withoutAPathGoesHome() {
        // Only create runs, and without a "videopath" extra the activity goes home and finishes.
        activity = Robolectric.buildActivity(ShareActivity.class).create().get();
        assertWentHome();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preparedPlayerSetsTheDuration() {
        // A duration of 125000 ms is 2 min 5 s, so the end label reads "02:05" and the bar's max
        // is 125000.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getDuration() {
                return 125000;
            }
        });
        assertEquals(125000, activity.seekBar.getMax());
        assertEquals("02:05", activity.endTime.getText().toString());
    }

    @Test
    public void playPausesAndCompletionRewinds() {
        activity.playButton.performClick();
        assertTrue(activity.playing && activity.videoView.isPlaying());
        assertEquals(R.drawable.pause, icon());
        activity.playButton.performClick();
        assertFalse(activity.playing || activity.videoView.isPlaying());
        assertEquals(R.drawable.play, icon());

        // The nonzero progress makes the rewind to 0 on completion visible.
        activity.seekBar.setProgress(40);
        activity.playButton.performClick();
        shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
        assertFalse(activity.playing);
        assertEquals(R.drawable.play, icon());
        assertEquals(0, activity.seekBar.getProgress());
        assertEquals("00:00", activity.startTime.getText().toString());
    }

    @Test
    public void releasingTheBarSeeks() {
        // Max comes first: with the default max of 100, a progress of 65000 would be clamped.
        activity.seekBar.setMax(125000);
        activity.seekBar.setProgress(65000);
        // Stands for releasing the thumb, which seeks to 65000 ms and shows "01:05".
        activity.onStopTrackingTouch(activity.seekBar);
        assertEquals(65000, activity.videoView.getCurrentPosition());
        assertEquals("01:05", activity.startTime.getText().toString());
    }

    @Test
    public void shareButtonsSendTheVideoThroughTheProvider() {
        int[] buttons = {R.id.ivshare1, R.id.ivshare2, R.id.ivshare3, R.id.ivsharetwitter, R.id.ivsharemore};
        // The last button, "more", sends with no package set.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.twitter.android", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each button starts a chooser, and the send intent is wrapped in its EXTRA_INTENT.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("video/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            // The stream is the file's URI under the app's provider authority, in its videos path.
            assertEquals(Uri.parse("content://dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider/videos/clip_1700.mp4"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void backToolbarBackAndHomePauseAndGoHome() {
        // Playing first lets the test check that back pauses the video.
        activity.playButton.performClick();
        activity.onBackPressed();
        assertFalse(activity.videoView.isPlaying());
        assertWentHome();
        // The toolbar back button and the home button each lead home as well.
        for (int id : new int[]{R.id.imageViewBackToolBar, R.id.iv_home}) {
            activity.findViewById(id).performClick();
            assertWentHome();
        }
    }

    @Test
    public void resumeRewindsPaused() {
        activity.seekBar.setProgress(40);
        activity.playButton.performClick();
        // A pause followed by a resume must leave the player paused and rewound to 0.
        controller.pause().resume();
        assertFalse(activity.playing);
        assertEquals(0, activity.seekBar.getProgress());
        assertEquals(0, activity.videoView.getCurrentPosition());
        assertEquals("00:00", activity.startTime.getText().toString());
    }

    @Test
    public void playerErrorIsShownAndHandled() {
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        assertTrue(shadowOf(activity.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
    }
}
