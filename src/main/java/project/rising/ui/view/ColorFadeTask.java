/*
 * Fades a StateView's color from one RGB value to another in timed runs, moving each channel by a
 * sixth of its difference per run and ending the fade on the seventh run.
 */
package project.rising.ui.view;

import android.graphics.Color;

import java.util.TimerTask;

class ColorFadeTask extends TimerTask {
	private int[] startColor;

	private int[] endColor;

	private int[] step;

	final StateView view;

	public ColorFadeTask(StateView view, int startColor, int endColor) {
		this.view = view;

		this.startColor = view.splitRgb(startColor);
		this.endColor = view.splitRgb(endColor);

		// Integer division truncates the step, so 0 to 255 moves 42 per run; the final run snaps
		// to endColor so the exact target is reached.
		step = new int[] { (this.endColor[0] - this.startColor[0]) / 6,
				(this.endColor[1] - this.startColor[1]) / 6,
				(this.endColor[2] - this.startColor[2]) / 6 };
	}

	@Override
	public void run() {
		startColor[0] += step[0];
		startColor[1] += step[1];
		startColor[2] += step[2];

		view.postInvalidate();

		if (++view.progress > 6) {
			startColor = endColor;
			cancel();
		}

		view.color = Color.rgb(startColor[0], startColor[1], startColor[2]);
	}
}
