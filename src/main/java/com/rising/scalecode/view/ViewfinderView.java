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
}
