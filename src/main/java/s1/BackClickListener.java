package s1;

import android.app.Activity;
import android.view.View;

/** A back button: does what system back does on its screen (the share screen's toolbar back). */
public class BackClickListener implements View.OnClickListener {
    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
