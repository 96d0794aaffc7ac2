/*
 * Plays the video file named by the "path" extra, and closes the screen when the extra is missing.
 */
package project.rising.ui.activity.notebook;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import project.rising.R;
import project.rising.ui.BaseActivity;

public class VideoViewerActivity extends BaseActivity {
    private VideoView videoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.layout.notebook_video_detail, R.string.videodetail);
        videoView = (VideoView) findViewById(R.id.videoView);
        // The MediaController attached here gives the VideoView its on-screen play, pause and seek
        // controls.
        MediaController controler = new MediaController(this);
        videoView.setMediaController(controler);
        String path = getIntent().getStringExtra("path");
        if (null != path) {
            videoView.setVideoPath(path);
        }else{
            finish();
        }
    }
}
