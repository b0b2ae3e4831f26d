/*
 * A test ContentProvider under the "media" authority, so the video list's MediaStore queries
 * return the rows set by register. Each path passed in becomes one row with duration "125000" and
 * size 0. file writes zero-filled video files of a chosen size.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The device's MediaStore for tests: one video row, lasting 125000 ms, per path. */
public class DeviceVideos extends ContentProvider {
    /**
     * Static, so the provider instance that Robolectric creates reads the rows that register sets.
     */
    static MatrixCursor rows;

    static void register(String... paths) {
        rows = new MatrixCursor(new String[]{"_id", "_data", "title", "duration", "_size"});
        for (String path : paths) {
            // _id is the count before the add: 0, 1, and so on.
            rows.addRow(new Object[]{rows.getCount(), path, new File(path).getName(), "125000", 0});
        }
        // Must run after rows is built, since every query returns that cursor.
        Robolectric.setupContentProvider(DeviceVideos.class, "media");
    }

    static String file(String name, int bytes) throws IOException {
        File file = new File(Files.createTempDirectory("videos").toFile(), name);
        // Each call makes a fresh temp dir, so equal names never clash. The result is the file's
        // path.
        return Files.write(file.toPath(), new byte[bytes]).toString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and order are ignored, and every query gets the same cursor.
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
