/*
 * Resets the share screen's controls when playback ends. It stops the progress updates, clears
 * playing, shows the play icon, and puts the bar and the start label back at zero.
 */
package s1;

import android.media.MediaPlayer;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;
import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

/** Playback ended: back to the start, paused, so the next tap plays from the beginning. */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public ShareActivity activity;

    public VideoCompletionListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Removed before the reset so that a queued progressUpdater run does not follow it.
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.playing = false;
        activity.playButton.setImageResource(R.drawable.play);
        activity.seekBar.setProgress(0);
        activity.startTime.setText("00:00");
    }
}
