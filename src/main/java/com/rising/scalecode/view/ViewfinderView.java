package com.rising.scalecode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view laid over the camera preview that marks the scan frame; a screen's own view draws it.
 */
public class ViewfinderView extends View {

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Draws the frame again for the next code. */
	public void drawViewfinder() {
		invalidate();
	}

	/** The height of the canvas last drawn on. */
	protected int canvasHeight;
	/** The scan line's drawable, for a view that draws one. */
	protected int laserResource;

	/** The text shown by the frame. */
	public void setStatusText(String text) {
	}

	/** Mask, result, frame, laser and scan line colours, in that order. */
	public void setColors(int[] colors) {
	}

	public void setLaserResource(int resId) {
		laserResource = resId;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
