/*
 * Tests VideoListActivity against the DeviceVideos rows. The tests cover which rows are listed,
 * storage permission requests and retries, the tap that opens the editor with request code 99, and
 * closing on the editor's RESULT_OK or on the back layout.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * The list asks for this permission under request code 5.
     */
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private VideoListActivity open(String... videos) {
        // Rows must be registered before the activity is built, since it queries on setup.
        DeviceVideos.register(videos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(VideoListActivity.class).setup().get();
    }

    /**
     * Robolectric delivers a permission answer as the result of the request's started activity.
     * This helper answers the oldest pending request.
     */
    private void answer(VideoListActivity activity, int grant) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grant}));
    }

    @Test
    public void listsVideosOfTwoKilobytesOrMoreWithTheirDuration() throws Exception {
        // Cleared first, so the check below shows the list set the banner view itself.
        Appodeal.bannerViewId = 0;
        // "/missing.mp4" does not exist and tiny.mp4 is 2047 bytes, so both are dropped. Only the
        // 2048-byte file is listed, giving a count of 1.
        VideoListActivity activity = open("/missing.mp4", DeviceVideos.file("tiny.mp4", 2047),
                DeviceVideos.file("holiday.mp4", 2048));
        assertEquals(1, activity.gridView.getAdapter().getCount());
        View cell = activity.gridView.getAdapter().getView(0, null, activity.gridView);
        assertEquals("holiday.mp4", ((TextView) cell.findViewById(R.id.tvItemTitle)).getText().toString());
        // Duration "125000" ms from DeviceVideos shows as "02:05".
        assertEquals("02:05", ((TextView) cell.findViewById(R.id.tvItemDuration)).getText().toString());
        assertEquals(R.id.appodealBannerView, Appodeal.bannerViewId);
    }

    @Test
    public void asksForStorageAgainOnDenialAndLoadsOnGrant() throws Exception {
        DeviceVideos.register(DeviceVideos.file("holiday.mp4", 4096));
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        // With a rationale to show, a denial leads to a second request, and the grid stays without
        // an adapter.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(activity.gridView.getAdapter());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void cancelOrPermanentDenialAsksNoMore() {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Empty results, as from a cancelled request, start no new request.
        activity.onRequestPermissionsResult(5, new String[0], new int[0]);
        // A denial without a rationale, which is the default, is taken as permanent and is not
        // asked again.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void tapOpensTheTappedVideoAfterADroppedOne() throws Exception {
        String video = DeviceVideos.file("holiday.mp4", 4096);
        // The 10-byte file is dropped, so position 0 is holiday.mp4.
        VideoListActivity activity = open(DeviceVideos.file("tiny.mp4", 10), video);
        GridView grid = activity.gridView;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);
        assertEquals(AddAudioVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(video, started.intent.getStringExtra("song"));
    }

    @Test
    public void editorResultOkClosesTheList() {
        VideoListActivity activity = open();
        // The editor's RESULT_OK under code 99 makes the list set RESULT_OK and finish, passing
        // the result back to its caller.
        activity.onActivityResult(99, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLayoutClosesTheList() {
        VideoListActivity activity = open();
        // The back layout closes the list as system back does.
        activity.backLayout.performClick();
        assertTrue(activity.isFinishing());
    }
}
