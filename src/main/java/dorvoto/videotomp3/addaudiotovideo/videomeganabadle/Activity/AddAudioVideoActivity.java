/*
 * Lets the user add an audio track to a video file. The screen shows the file name of the video
 * path from the "song" extra, and its button opens an audio picker with request code 1. When the
 * picker returns a pick, onActivityResult writes an MPEG-4 file to the app's external files dir.
 * addAudio copies the first video track of the video and the first audio track of the picked file
 * into that file. On success the activity opens ShareActivity with the new path and finishes with
 * RESULT_OK. On failure it deletes the output, shows a toast and stays open.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The editor: takes the video in the "song" extra and an audio file that the user picks, and
 * writes a new video with the video track of the one and the audio track of the other.
 */
public class AddAudioVideoActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read again by onActivityResult and addAudio.
     */
    public String videoPath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_audio);
        videoPath = getIntent().getStringExtra("song");
        ((TextView) findViewById(R.id.tvSongName)).setText(new File(videoPath).getName());
        findViewById(R.id.btnAddAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the picker started in onCreate. A cancelled or empty pick returns here
        // and leaves the editor open with nothing written.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Drops the last dot and what follows it, so "holiday.mp4" gives "holiday" and "a.b.mp4"
        // gives "a.b". A name without a dot stays as it is.
        String name = new File(videoPath).getName().replaceFirst("\\.[^.]*$", "");
        // The millisecond suffix gives each run its own file name, such as "holiday_<millis>.mp4".
        File output = new File(getExternalFilesDir(null), name + "_" + System.currentTimeMillis() + ".mp4");
        try {
            addAudio(data.getData(), output);
        } catch (IOException | RuntimeException e) {
            // Removes any partial output, so a failed run leaves no file in the external files
            // dir.
            output.delete();
            Toast.makeText(this, "Could not add the audio: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("videopath", output.getPath());
        startActivity(intent);
        // The video list started this editor with request code 99 and closes itself when it gets
        // this RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /** Copies the video track of videoPath and the audio track of audio, sample by sample. */
    public void addAudio(Uri audio, File output) throws IOException {
        MediaExtractor video = new MediaExtractor();
        video.setDataSource(videoPath);
        MediaExtractor sound = new MediaExtractor();
        sound.setDataSource(this, audio, null);
        // selectTrack throws IOException when a source has no matching track; that happens before
        // the muxer is created.
        MediaFormat videoFormat = selectTrack(video, "video/");
        MediaFormat audioFormat = selectTrack(sound, "audio/");
        MediaMuxer muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Tracks must be added before start(). The returned indices route each copySamples call to
        // its track.
        int videoTrack = muxer.addTrack(videoFormat);
        int audioTrack = muxer.addTrack(audioFormat);
        muxer.start();
        copySamples(video, muxer, videoTrack);
        // All video samples are written first and then all audio samples, so in the file the video
        // samples come before the audio samples.
        copySamples(sound, muxer, audioTrack);
        muxer.stop();
        muxer.release();
        video.release();
        sound.release();
    }

    /**
     * Selects and returns the first track whose MIME type starts with the prefix, for example
     * "audio/" matching "audio/mp4a-latm".
     */
    private static MediaFormat selectTrack(MediaExtractor extractor, String mimePrefix) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("no " + mimePrefix + " track");
    }

    private static void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track) {
        // Each sample must fit in 1 << 20 = 1,048,576 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // readSampleData returns a negative size once the track has no more samples, which ends
        // the loop.
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
            // Puts the position back at 0, so the muxer reads the sample from its start at offset
            // 0.
            buffer.rewind();
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            // Resets the limit to the full capacity before the next sample is read.
            buffer.clear();
            extractor.advance();
        }
    }
}
