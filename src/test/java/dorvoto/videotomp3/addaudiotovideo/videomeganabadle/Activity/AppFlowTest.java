/*
 * Drives the app end to end under Robolectric: launcher, then the video list, then the editor,
 * then the audio picker result. MediaExtractor is served by shadow tracks, and DeviceVideos stands
 * in for MediaStore. The success test checks that the written file holds the video sample bytes
 * and then the audio sample bytes. The failure test gives an "audio" file with only a video track
 * and expects the editor to stay open, show a toast and leave no file.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /** Starts the manifest's launcher, opens the list, taps its one video and picks audio. */
    private AddAudioVideoActivity addAudio(MediaFormat audioFormat) throws Exception {
        // Resolves the launcher activity from the manifest, so the test follows whichever activity
        // is declared there.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).get(0).activityInfo.name;
        Activity app = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        app.findViewById(R.id.btnStart).performClick();
        Intent toList = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(VideoListActivity.class.getName(), toList.getComponent().getClassName());

        // At 4096 bytes the file is above the list's 2048-byte minimum.
        String video = DeviceVideos.file("holiday.mp4", 4096);
        // Gives the file one AVC track whose single sample is the bytes 1, 2, 3.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), new byte[]{1, 2, 3});
        DeviceVideos.register(video);
        // Granting storage before building the list lets it load without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = Robolectric.buildActivity(VideoListActivity.class, toList).setup().get().gridView;
        // The grid holds one cell, so position 0 is holiday.mp4.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent toEditor = shadowOf((Activity) grid.getContext()).getNextStartedActivityForResult().intent;

        AddAudioVideoActivity editor = Robolectric.buildActivity(AddAudioVideoActivity.class, toEditor).setup().get();
        editor.findViewById(R.id.btnAddAudio).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri audio = Uri.parse("content://audio/song");
        // Registered under the same data source that the editor's setDataSource(context, uri,
        // null) opens.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(editor, audio, null), audioFormat, new byte[]{4, 5});
        // Delivers the pick to onActivityResult under the picker's request code, which runs
        // addAudio before this returns.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(audio));
        return editor;
    }

    @Test
    public void launcherToShareScreenWritesTheVideoWithTheAudio() throws Exception {
        AddAudioVideoActivity editor = addAudio(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2));
        assertEquals("holiday.mp4", ((TextView) editor.findViewById(R.id.tvSongName)).getText().toString());
        Intent toShare = shadowOf(editor).getNextStartedActivity();
        File written = new File(toShare.getStringExtra("videopath"));
        assertEquals(editor.getExternalFilesDir(null), written.getParentFile());
        // Video bytes 1, 2, 3 come before audio bytes 4, 5, because copySamples writes the whole
        // video track first.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(written.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        assertEquals("holiday", share.videoName.getText().toString());
    }

    @Test
    public void audioWithoutAnAudioTrackLeavesTheEditorOpen() throws Exception {
        // A video format as the "audio" track makes selectTrack("audio/") find nothing and throw
        // IOException.
        AddAudioVideoActivity editor = addAudio(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240));
        // The only started activity is the picker, so ShareActivity was never opened.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(editor).getNextStartedActivity().getAction());
        assertFalse(editor.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not add the audio"));
        // No output file remains in the external files dir.
        assertEquals(0, editor.getExternalFilesDir(null).list().length);
    }
}
