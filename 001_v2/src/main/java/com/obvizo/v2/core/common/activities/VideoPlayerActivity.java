package com.obvizo.v2.core.common.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a video full screen from its URL ("player_url" in the intent) and closes when it ends.
 * "exoplayer_enabled" asks for ExoPlayer, which is not in this build: the platform player plays
 * every video.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // The controller gives the user play, pause and seek on a tap.
        videoView.setMediaController(new MediaController(this));
        // The screen closes when the video ends, returning to the previous one without a tap.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
        // VideoView accepts start() before the video is prepared and plays once it is ready.
        videoView.start();
    }
}
