/*
 * Plays one video whose file path comes from the activity intent extra "path", with a media
 * controller for playback. It closes the activity when no path is given.
 */
package project.rising.ui.fragment.notebook;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;

public class VideoViewerFragment extends BaseContentFragment {
	private VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showContentRes(R.layout.privacy_videoviewer,
				R.string.privacy_guard_videoviewer);
		videoView = (VideoView) contentView.findViewById(R.id.videoview);
		// Attached before the path is set; playback does not start until the user starts it from
		// the controller.
		videoView.setMediaController(new MediaController(context));
		String path = getActivity().getIntent().getStringExtra("path");
		if (path != null) {
			videoView.setVideoPath(path);
		} else {
			getActivity().finish();
		}
	}
}
