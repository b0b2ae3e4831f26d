/*
 * Plays a finished video file, whose path comes from the "videopath" extra, in a VideoView with a
 * play/pause button and a seek bar, and hands the file to other apps through ACTION_SEND intents.
 * onCreate reads the path and wires up every view, and onResume resets playback to a stopped state
 * at position 0 each time the screen is shown. Play and pause go through playClickListener, which
 * starts or cancels progressUpdater on the shared handler. While the video plays, progressUpdater
 * polls the position every 500 ms and moves the seek bar and start label. Seek bar progress is
 * treated as milliseconds throughout, and only a finished drag seeks the video.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import s1.BackClickListener;
import s1.HomeClickListener;
import s1.NativeCallbacks;
import s1.VideoCompletionListener;
import s1.VideoErrorListener;
import s1.VideoPreparedListener;

@SuppressLint("NewApi")
public class ShareActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * End position in milliseconds, read by progressUpdater. When the polled position equals it,
     * progress resets to 0, and when playback has stopped the bar snaps to it.
     */
    public int duration = 0;
    public Handler handler = new Handler();
    public ImageView homeButton;
    public boolean fromMain = false;
    public ImageView playButton;
    /**
     * True while playClickListener considers the video running; it flips on every tap and onResume
     * forces it back to false.
     */
    public boolean playing = false;
    public SeekBar seekBar;
    public TextView startTime, endTime;
    public VideoView videoView;
    public ImageView screenThumb;
    public TextView videoName;
    public Uri shareUri;
    public BitmapDrawable thumbnail;
    public ImageView shareFacebook, shareWhatsapp, shareInstagram, shareMore, shareTwitter;
    public ImageView backButton;
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pausing cancels the pending progressUpdater so the bar freezes where the video
            // stopped.
            if (playing) {
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.play);
            } else {

                // Resuming first seeks to the seek bar's progress, so a drag made while paused is
                // honoured. The updater's first tick is 500 ms after start.
                videoView.seekTo(seekBar.getProgress());
                videoView.start();
                handler.postDelayed(progressUpdater, 500);
                videoView.setVisibility(View.VISIBLE);
                // Clears the thumbnail that onCreate set as the VideoView background so it no
                // longer covers the playing frames.
                videoView.setBackground(null);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.pause);
            }
            playing = !playing;
        }
    };
    public Runnable placeholderTask = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public void run() {
            throw null;
        }
    };
    /**
     * Repeats itself every 500 ms for as long as the video reports it is playing. Once playback
     * has stopped it pins the bar and label to duration and stops posting.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                seekBar.setProgress(position);
                try {
                    startTime.setText(formatTime(position));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An exact match with duration ends the loop and rewinds the display to 00:00; any
                // other position schedules the next tick.
                if (position == duration) {
                    seekBar.setProgress(0);
                    startTime.setText("00:00");
                    handler.removeCallbacks(progressUpdater);
                } else {
                    handler.postDelayed(progressUpdater, 500);
                }
                return;
            }
            seekBar.setProgress(duration);
            try {
                startTime.setText(formatTime(duration));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            handler.removeCallbacks(progressUpdater);
        }
    };

    public String videoPath = "";

    /**
     * Splits milliseconds into whole minutes and the leftover seconds, e.g. 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, shown as "02:05". Minutes are not wrapped into hours, so
     * 3725000 ms shows as "62:05". The declared ParseException makes every caller wrap it in
     * try/catch.
     */
    public static String formatTime(long millis) throws ParseException {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));

    }

    public List<NativeAd> nativeAds = new ArrayList<>();

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Back does not call super. It pauses playback and starts WelcomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities stacked above an existing
        // WelcomeActivity, including this one.
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivshare1:
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                shareIntent.setType("video/*");
                shareIntent.setPackage("com.facebook.katana");
                // From API 23 the file is exposed as a content URI through FileProvider, whose
                // authority string must match the provider the app declares. Older versions get a
                // plain file URI. shareUri is rebuilt on each tap from videoPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shareUri = FileProvider.getUriForFile(ShareActivity.this, "dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider", new File(videoPath));
                else
                    shareUri = Uri.fromFile(new File(videoPath));
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(shareIntent, "Where to Share?"));
                break;
            case R.id.ivshare2:

                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                }
                Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
                shareIntent1.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                shareIntent1.setType("video/*");
                shareIntent1.setPackage("com.whatsapp");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shareUri = FileProvider.getUriForFile(ShareActivity.this, "dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider", new File(videoPath));
                else
                    shareUri = Uri.fromFile(new File(videoPath));
                shareIntent1.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent1.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(shareIntent1, "Where to Share?"));
                break;
            case R.id.ivshare3:
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                }
                Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
                shareIntent2.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                shareIntent2.setType("video/*");
                shareIntent2.setPackage("com.instagram.android");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shareUri = FileProvider.getUriForFile(ShareActivity.this, "dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider", new File(videoPath));
                else
                    shareUri = Uri.fromFile(new File(videoPath));
                shareIntent2.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent2.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(shareIntent2, "Where to Share?"));
                break;
            case R.id.ivsharetwitter:
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                }
                Intent shareIntent3 = new Intent(Intent.ACTION_SEND);
                shareIntent3.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                shareIntent3.setType("video/*");
                shareIntent3.setPackage("com.twitter.android");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shareUri = FileProvider.getUriForFile(ShareActivity.this, "dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider", new File(videoPath));
                else
                    shareUri = Uri.fromFile(new File(videoPath));
                shareIntent3.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent3.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(shareIntent3, "Where to Share?"));
                break;
            // No setPackage here, so the chooser lists every app that accepts a video share.
            case R.id.ivsharemore:
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                }
                Intent shareIntent4 = new Intent(Intent.ACTION_SEND);
                shareIntent4.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
                shareIntent4.setType("video/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    shareUri = FileProvider.getUriForFile(ShareActivity.this, "dorvoto.videotomp3.addaudiotovideo.videomeganabadle.provider", new File(videoPath));
                else
                    shareUri = Uri.fromFile(new File(videoPath));
                shareIntent4.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent4.putExtra(Intent.EXTRA_TEXT, "video");
                startActivity(Intent.createChooser(shareIntent4, "Where to Share?"));
                break;
        }
    }

    @Override
    @SuppressLint({"ShowToast", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a path there is nothing to play, so the user goes back to WelcomeActivity.
        // Because finish() is called inside onCreate, the system skips onStart and onResume, so
        // onResume never touches the unset views.
        videoPath = getIntent().getStringExtra("videopath");
        if (videoPath == null) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }
        this.fromMain = intent.getBooleanExtra("isfrommain", false);
        setContentView(R.layout.activity_share);
        // Prepares native ads before the layout is used; NativeCallbacks receives this activity.
        Appodeal.setAutoCache(512, false);
        Appodeal.cache(this, 512);
        Appodeal.setNativeCallbacks(new NativeCallbacks(this));

        this.videoView = findViewById(R.id.vvScreen);
        this.seekBar = findViewById(R.id.sbVideo);
        // This activity is the seek bar listener; only onStopTrackingTouch acts on changes.
        this.seekBar.setOnSeekBarChangeListener(this);
        this.startTime = findViewById(R.id.tvStartVideo);
        this.endTime = findViewById(R.id.tvEndVideo);
        backButton = findViewById(R.id.imageViewBackToolBar);
        videoView.setVideoPath(videoPath);
        this.backButton.setOnClickListener(new BackClickListener(this));
        // The same mini thumbnail is generated twice from the path: once as the VideoView
        // background shown before playback, and once for the separate ivScreen image.
        thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        videoView.setBackgroundDrawable(thumbnail);
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        screenThumb = findViewById(R.id.ivScreen);
        screenThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND));
        playButton = findViewById(R.id.btnPlayVideo);
        videoName = findViewById(R.id.tvVideoName);
        File file = new File(videoPath);
        if (file.exists()) {
            // Shows the file name up to its first underscore, e.g. "clip_01.mp4" becomes "clip". A
            // name without an underscore is shown whole. The label is set only when the file
            // exists.
            videoName.setText(file.getName().split("_", 2)[0]);
        }
        playButton.setOnClickListener(playClickListener);
        this.shareFacebook = findViewById(R.id.ivshare1);
        this.shareFacebook.setOnClickListener(this);
        this.shareWhatsapp = findViewById(R.id.ivshare2);
        this.shareWhatsapp.setOnClickListener(this);
        this.shareInstagram = findViewById(R.id.ivshare3);
        this.shareInstagram.setOnClickListener(this);
        this.shareMore = findViewById(R.id.ivsharemore);
        this.shareMore.setOnClickListener(this);
        this.shareTwitter = findViewById(R.id.ivsharetwitter);
        this.shareTwitter.setOnClickListener(this);
        this.homeButton = findViewById(R.id.iv_home);
        this.homeButton.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    @SuppressLint("ResourceType")
    public Dialog onCreateDialog(int id) {
        // Only id 1 yields a dialog, a bare Dialog with no content; any other id returns null.
        switch (id) {
            case 1:
                return new Dialog(this);
            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground, including after a share chooser, shows the stopped state
        // at 00:00 with the play icon on top. Playback resumes from 0 because the seek bar is also
        // reset.
        this.playing = false;
        this.playButton.setVisibility(View.VISIBLE);
        this.playButton.setImageResource(R.drawable.play);
        this.playButton.bringToFront();
        this.videoView.seekTo(0);
        seekBar.setProgress(0);
        startTime.setText("00:00");
    }

    /**
     * Left empty so the updater's own setProgress calls cause no seeking. Seeks come only from
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, when the finger lifts, using the bar's progress as milliseconds, and updates
        // the start label to match.
        int position = seekBar.getProgress();
        videoView.seekTo(position);
        try {
            startTime.setText(formatTime(position));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
