package project.rising.ui.view;

import java.util.TimerTask;

/**
 * Timer tick that grows or shrinks the background's bit mask, then asks for a redraw from the
 * timer thread.
 */
class BitAnimationTask extends TimerTask {
	final ScanVelometerAntimateBackground background;

	BitAnimationTask(ScanVelometerAntimateBackground background) {
		this.background = background;
	}

	// Sets (or clears from the top, when draining) the bits up to the given
	// offset in the background's seven-bit mask.
	private int fillBits(int offset) {
		if (background.running) {
			for (int i = 0; i <= offset; i++) {
				background.animationBits |= 1 << i;
			}
		} else {
			for (int i = 0; i <= offset; i++) {
				background.animationBits &= ~(1 << (6 - i));
			}
		}

		return background.animationBits;
	}

	@Override
	public void run() {
		// The frame counter advances once per tick and once more at each direction change, so the
		// offset cycles 0 to 7; at offset 7 the loop also touches bit 7, which sits outside the
		// 127 mask when filling.
		int offset = background.offset++ % 8;

		background.animationBits = fillBits(offset);

		// 127 is all seven bits set. Reversing here turns a fill into a drain and back again, and
		// the extra frame step moves the next offset along by one.
		if (background.animationBits == 0 || background.animationBits == 127) {
			background.running = !background.running;
			background.offset++;
		}

		background.postInvalidate();
	}
}
