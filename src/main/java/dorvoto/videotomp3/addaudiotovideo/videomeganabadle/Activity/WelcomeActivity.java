/*
 * Shows the welcome layout. Its start button opens VideoListActivity for a result under request
 * code 1. The share screen's home navigation returns here with FLAG_ACTIVITY_CLEAR_TOP.
 */
package dorvoto.videotomp3.addaudiotovideo.videomeganabadle.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import dorvoto.videotomp3.addaudiotovideo.videomeganabadle.R;

/** The launcher: its one button opens the video list. */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting it for a result gives the list's setResult a caller to report to.
                startActivityForResult(new Intent(WelcomeActivity.this, VideoListActivity.class), 1);
            }
        });
    }
}
