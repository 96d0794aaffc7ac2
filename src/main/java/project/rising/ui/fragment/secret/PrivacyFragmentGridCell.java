/*
 * Builds one grid cell as a centered vertical stack of up to two text lines: a title, then a
 * summary.
 */
package project.rising.ui.fragment.secret;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;

class PrivacyFragmentGridCell extends LinearLayout {
	final PrivacyFragment fragment;
	
	public PrivacyFragmentGridCell(PrivacyFragment fragment, Context context, String label, String description) {
		super(context);
		this.fragment = fragment;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// Each new cell also sets the fragment's content background, so building a grid sets it
		// once for every cell.
		fragment.setContentBackground(getResources().getColor(R.color.red));

		// This wrap-content params object is shared by both text views.
		final LinearLayout.LayoutParams width = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (label != null) {
			final TextView title = new TextView(context);
			title.setText(label);
			// getDimension returns pixels, so the size is set in PX units to avoid scaling it a
			// second time.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.function_grid_major_text_font_size));
			title.setTextColor(getResources().getColor(R.color.content_title_font_color));
			addView(title, width);
		}

		// A null label or description leaves out that text view, so a cell may hold zero, one or
		// two lines.
		if (description != null) {
			final TextView summary = new TextView(context);
			summary.setText(description);
			addView(summary, width);
		}
	}
}
