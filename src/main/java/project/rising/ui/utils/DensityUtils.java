package project.rising.ui.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
