package s1;

import android.media.MediaPlayer;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;

import java.text.ParseException;

/** Once the player is prepared, its duration sets the bar's max and the end label. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public ShareActivity activity;

    public VideoPreparedListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.duration = mediaPlayer.getDuration();
        activity.seekBar.setMax(activity.duration);
        try {
            activity.endTime.setText(ShareActivity.formatTime(activity.duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
