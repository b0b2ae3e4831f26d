package s1;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity.ShareActivity;

/** The share screen's home button: leaves for WelcomeActivity the same way as back. */
public class HomeClickListener extends BackClickListener {
    public HomeClickListener(ShareActivity activity) {
        super(activity);
    }
}
