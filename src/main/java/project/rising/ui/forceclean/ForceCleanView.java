/*
 * Root layout of both force-clean overlays that reroutes Home and Back key events to the
 * ForceCleanCallback given to setCallback. Every other key, and any event with no callback set,
 * takes the normal RelativeLayout dispatch.
 */
package project.rising.ui.forceclean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class ForceCleanView extends RelativeLayout {

	private ForceCleanCallback callback;

	public ForceCleanView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setCallback(ForceCleanCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			// Home and Back go to the callback for every action except key up
			if (callback != null && event.getAction() != KeyEvent.ACTION_UP) {
				result = callback.onKeyEvent(event.getKeyCode(), event);
				// The callback's answer is returned as is, so true marks the event consumed.
				return result;
			} else {
				result = super.dispatchKeyEvent(event);
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}
}
