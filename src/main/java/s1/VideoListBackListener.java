package s1;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.VideoListActivity;

/** The list's back layout: closes the list as system back does. */
public class VideoListBackListener extends BackClickListener {
    public VideoListBackListener(VideoListActivity activity) {
        super(activity);
    }
}
