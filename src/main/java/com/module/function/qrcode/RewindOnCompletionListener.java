/*
 * Rewinds a finished MediaPlayer to its start, so the same prepared beep can be started again on
 * the next decode.
 */
package com.module.function.qrcode;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class RewindOnCompletionListener implements OnCompletionListener {
    final QRCodeScaner scaner;

    RewindOnCompletionListener(QRCodeScaner scaner) {
        this.scaner = scaner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
