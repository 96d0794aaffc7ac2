/*
 * A vertical row view built entirely in code that shows either one large title or a smaller name
 * above a larger title. The single-text constructor adds only titleView and leaves subtitleView
 * null. The two-text constructor adds the name view first and the title view second, so they stack
 * in that order. Text sizes are fixed numbers and all margins are raw pixel values.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;

/**
 * 双行显示的Item
 */
public class ToolCommonPhoneFragment$DoubleLineListItem extends LinearLayout {
	final ToolCommonPhoneFragment fragment;
    private Context context;
    private TextView titleView = null;
    /**
     * Stays null when the single-title constructor is used, so code that reads it cannot assume
     * both text views exist.
     */
    private TextView subtitleView = null;

    public ToolCommonPhoneFragment$DoubleLineListItem(ToolCommonPhoneFragment fragment, Context context, String title) {
        super(context);
        this.fragment = fragment;
        
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(this.context);
        this.titleView.setTextSize(18);
        this.titleView.setTextColor(this.getResources().getColor(R.color.black));
        this.titleView.setText(title);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the lone title take up the free height of the vertical row.
        lp.weight = 1;
        // Margins are raw pixels (left 30, top 10, right 20, bottom 10), so their physical size
        // changes with screen density.
        lp.setMargins(30, 10, 20, 10);
        this.addView(titleView, lp);
    }

    public ToolCommonPhoneFragment$DoubleLineListItem(ToolCommonPhoneFragment fragment, Context context, String name, String title) {
        super(context);
        this.fragment = fragment;

        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(this.context);
        this.titleView.setTextSize(14);
        this.titleView.setTextColor(this.getResources().getColor(R.color.black));
        this.titleView.setText(name);
        // In the two-line form each view wraps its width, so a short name does not stretch across
        // the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(20, 10, 10, 10);
        this.addView(titleView, lp);

        subtitleView = new TextView(this.context);
        subtitleView.setTextSize(20);
        subtitleView.setTextColor(this.getResources().getColor(R.color.black));
        subtitleView.setText(title);
        LinearLayout.LayoutParams lp_sub = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The title gets smaller margins (top and bottom 5) than the name, which keeps the larger
        // 20-size text close under the name.
        lp_sub.setMargins(20, 5, 5, 5);
        this.addView(subtitleView, lp_sub);
    }
}
