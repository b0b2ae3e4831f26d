package s1;

import android.media.MediaPlayer;
import android.widget.Toast;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;

/** Tells the user the video can't be played and reports the error handled. */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public ShareActivity activity;

    public VideoErrorListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(activity, "Can't play this video", Toast.LENGTH_SHORT).show();
        return true;
    }
}
