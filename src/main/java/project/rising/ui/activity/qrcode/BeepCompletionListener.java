package project.rising.ui.activity.qrcode;

import android.media.MediaPlayer;

/** Rewinds the beep once played, ready for the next code. */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	BeepCompletionListener(AppCodeScanActivity activity) {
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
