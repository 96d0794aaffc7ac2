/*
 * Lays out the function labels as a two-column grid. Each row holds two cells split by a one-pixel
 * vertical line, and a one-pixel horizontal line follows each row. Each cell gets a click listener
 * and its index as tag.
 */
package project.rising.ui.fragment.secret;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import project.rising.R;

class PrivacyFragmentGridLayout extends LinearLayout {
	final PrivacyFragment fragment;

	public PrivacyFragmentGridLayout(PrivacyFragment fragment, Context context, String[] labels, String[] summaries) {
		super(context);

		this.fragment = fragment;

		setOrientation(LinearLayout.VERTICAL);

		// The same params object is used for cells and rows. It fills the width, is 60 dp tall,
		// and has weight 1, so the two cells in a row share the width evenly.
		final LayoutParams horizontalLayout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, PrivacyFragment.dipToPx(fragment.activity, 60.0F));
		horizontalLayout.gravity = Gravity.CENTER;
		horizontalLayout.weight = 1.0f;
		
		// The row count is labels.length / 2, so an odd last label is not shown: five labels give
		// two rows and four cells.
		for (int i = 0; i < labels.length / 2; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 2; j++) {
				final PrivacyFragmentGridCell cell = new PrivacyFragmentGridCell(
						fragment,
						context,
						labels[i * 2 + j],
						(summaries == null ? null : summaries[i * 2 + j]));
				linearLayout.addView(cell, horizontalLayout);
				if (j == 0) {
					final ImageView leftDivider = new ImageView(context);
					leftDivider.setBackgroundColor(getResources().getColor(
							R.color.content_area_bottom_color));
					linearLayout.addView(leftDivider, new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT));
				}
				cell.setBackgroundResource(R.drawable.list_item_selector);
				// The tag is the flat index: row 1, column 1 gives 1 * 2 + 1 = 3.
				cell.setTag(i * 2 + j);
				cell.setOnClickListener(new PrivacyFragmentGridItemClickListener(this,
						fragment));
			}
			addView(linearLayout, horizontalLayout);

			final ImageView bottomDivider = new ImageView(context);
			bottomDivider.setBackgroundColor(getResources().getColor(
					R.color.content_area_bottom_color));
			addView(bottomDivider, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1));
		}
	}
}
