/*
 * Shows a scan icon whose image follows a color and whose sizes follow the view's width.
 * setScanColor compares the color with the good, warning and danger colors and sets the matching
 * drawable. onLayout sets the inherited background's side margins from a dimension resource and
 * the icon container's margins to a fifth of the width, caps the icon size, then runs the normal
 * RelativeLayout layout. setPadding only asks the container to lay out again.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import project.rising.R;

public class ScanFunctionView extends ScanIconView {
	private RelativeLayout container;
	private ImageView icon;

	public ScanFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public
	void setScanColor(int color) {
		icon.setAdjustViewBounds(true);
		// A color that matches none of the three leaves the current image in place.
		if (color == getResources().getColor(R.color.home_area_good_bg_color)) {
			icon.setImageResource(R.drawable.scan_protect_good_icon);
		} else if (color == getResources().getColor(R.color.home_area_warning_bg_color)) {
			icon.setImageResource(R.drawable.scan_protect_warning_icon);
		} else if (color == getResources().getColor(R.color.home_area_danger_bg_color)) {
			icon.setImageResource(R.drawable.scan_protect_danger_icon);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.scan_state);
		container = (RelativeLayout) findViewById(R.id.func_icon_layout);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (r > 0 && b > 0) {
			if (container != null) {
				// For example, a width of 500 gives margins of 100 on every side of the container
				// and caps the icon at 200 by 200 px.
				int wid = r - l;
				int margin = wid / 5;
				int margin2 = (int) getResources().getDimension(R.dimen.scan_state_padding_size);

				LayoutParams lpw2 = (LayoutParams) background.getLayoutParams();
				lpw2.setMargins(margin2, 0, margin2, 0);
				background.setLayoutParams(lpw2);

				LayoutParams lpw = (LayoutParams) container.getLayoutParams();
				lpw.setMargins(margin, margin, margin, margin);
				container.setLayoutParams(lpw);

				icon.setMaxHeight(margin * 2);
				icon.setMaxWidth(margin * 2);

			}
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (container != null)
			container.requestLayout();
	}
}
