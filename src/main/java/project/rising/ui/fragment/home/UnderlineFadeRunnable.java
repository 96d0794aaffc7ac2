package project.rising.ui.fragment.home;

// Fades the underline out step by step while fading is enabled
class UnderlineFadeRunnable implements Runnable {
	final UnderlinePageIndicator indicator;

	UnderlineFadeRunnable(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void run() {
		if (indicator.fadeEnabled) {
			int alpha = Math.max(indicator.paint.getAlpha()
					- indicator.fadeStep, 0);
			indicator.paint.setAlpha(alpha);
			indicator.invalidate();
			if (alpha > 0)
				indicator.postDelayed(this,
						'\036');
		}
	}
}
