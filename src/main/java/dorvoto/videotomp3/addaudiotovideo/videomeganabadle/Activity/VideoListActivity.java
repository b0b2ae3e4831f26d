/*
 * Lists the device's videos from MediaStore in a grid and opens AddAudioVideoActivity for the one
 * tapped. Before querying, onCreate makes sure read-storage permission is granted, asking for it
 * on API 23 and later; request code 5 links the request to onRequestPermissionsResult. A tapped
 * item's file path goes out in the "song" extra with request code 99. When that screen returns
 * RESULT_OK, this one passes RESULT_OK to its caller and finishes.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import com.appodeal.ads.Appodeal;

import java.io.File;
import java.util.ArrayList;

import s1.VideoListBackListener;

import t1.VideoListAdapter;

import u1.VideoItem;

public class VideoListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public LinearLayout backLayout;
    public GridView gridView;
    /**
     * Kept from loadVideos so onItemClick can use moveToPosition as a check before opening a
     * video.
     */
    public Cursor cursor;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.show(this, 64);
        this.backLayout = findViewById(R.id.imgBackOther);
        this.gridView = findViewById(R.id.grid_view);
        this.backLayout.setOnClickListener(new VideoListBackListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // Until the permission is granted, loadVideos is not called and the grid gets no
                // adapter, so it stays empty.
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            }
        } else {
            loadVideos();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial asks again, unless the user chose never to be asked.
        if (requestCode == 5 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 5);
            }
        }
    }

    public void loadVideos() {
        String[] projection = new String[]{"_id", "_data", "title", "duration", "_size"};
        // managedQuery ties the cursor to this activity's lifecycle. Every row of external video
        // is read, with no filter or sort order.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<VideoItem> videos = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                videoItem.setTime(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                videoItem.setSize(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                // A path with no file on disk gives length 0 and is dropped by the size check
                // below.
                long size = new File(videoItem.getFilePath()).length();
                // Only list files larger than about 1 KB
                if (size / 1024 > 1) {
                    videos.add(videoItem);
                }
            } while (cursor.moveToNext());
        }
        this.gridView.setAdapter(new VideoListAdapter(this, videos));
        this.gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (cursor.moveToPosition(position)) {
            // The path comes from the adapter's item at the tapped position, not from the cursor
            // row.
            String filePath = ((VideoItem) adapterView.getItemAtPosition(position)).getFilePath();
            Bundle bundle = new Bundle();
            bundle.putString("song", filePath);
            Intent intent = new Intent(this, AddAudioVideoActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 99);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches the call in onItemClick, so only a successful result from
        // AddAudioVideoActivity closes this list.
        if (resultCode == RESULT_OK && requestCode == 99) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
