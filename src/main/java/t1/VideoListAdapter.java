/*
 * Binds VideoItem objects to item_video cells for the video grid. Each cell shows the title and
 * the duration in milliseconds, formatted by ShareActivity.formatTime. A duration that is missing
 * or not numeric leaves the label blank.
 */
package t1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;
import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

import java.text.ParseException;
import java.util.ArrayList;

import u1.VideoItem;

/** The grid's cells: each shows a video's title and its duration. */
public class VideoListAdapter extends ArrayAdapter<VideoItem> {
    public VideoListAdapter(Activity activity, ArrayList<VideoItem> videos) {
        super(activity, R.layout.item_video, videos);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused, and a new one is inflated only when none is passed in.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false);
        }
        VideoItem videoItem = getItem(position);
        ((TextView) view.findViewById(R.id.tvItemTitle)).setText(videoItem.getTitle());
        // Starting from "" clears a recycled cell's old duration when this video's duration fails
        // to parse.
        String duration = "";
        try {
            // For example, "125000" ms is 125 s, which is 2 min 5 s, shown as "02:05".
            duration = ShareActivity.formatTime(Long.parseLong(videoItem.getTime()));
        } catch (ParseException | NumberFormatException e) {
            // MediaStore may hold no duration for a video: the cell leaves it blank.
        }
        ((TextView) view.findViewById(R.id.tvItemDuration)).setText(duration);
        return view;
    }
}
