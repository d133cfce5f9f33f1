/*
 * Plays the intro video packaged as a raw resource and, when it finishes, opens the dashboard and
 * closes itself.
 */
package com.evdalia.License_System;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class PlayVideo extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
        // The completion listener is attached before start(), so even a very short clip leads on
        // to the dashboard. The listener ignores its MediaPlayer argument.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startActivity(new Intent(PlayVideo.this, Dashboard.class));
                finish();
            }
        });
        videoView.start();
    }
}
