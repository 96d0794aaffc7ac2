/*
 * Builds a full-width popup listing QuickMenuItem entries. The constructor puts a
 * ScrollBackListView in a vertical container. The list gets side margins, a transparent selector,
 * a custom divider and background, and an invisible header, and its MenuAdapter receives this
 * popup. The popup is focusable, and its container passes key events to a QuickKeyListener.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;
import project.rising.R;

public class QuickNavigationMenu extends PopupWindow {

	Fragment fragment;
	private ScrollBackListView listView;
	private MenuAdapter adapter;
	private LinearLayout container;

	public QuickNavigationMenu(Context context, Fragment f, List<QuickMenuItem> items) {
		super(context);
		fragment = f;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		listView = new ScrollBackListView(context);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 25 dp on each side; at density 2.0 that is 50 px.
		l.leftMargin = dipToPx(context, 25);
		l.rightMargin = dipToPx(context, 25);
		listView.setLayoutParams(l);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDivider(context.getResources().getDrawable(R.drawable.menu_seprator));
		listView.setBackgroundResource(R.drawable.menu_navi_bg);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// The header is 2 dp tall and INVISIBLE, so it keeps its space as a gap above the first
		// item. It is list position 0, which shifts the adapter's items to start at 1.
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dipToPx(
				context, 2));
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(headerParams);
		ll.setVisibility(View.INVISIBLE);
		listView.addHeaderView(ll);
		adapter = new MenuAdapter(this, context, items);
		listView.setAdapter(adapter);
		container.addView(listView);
		this.setContentView(container);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(R.style.quick_navigation_menu_anim_style);
		// The popup must be focusable to receive key events, and the container must be focusable
		// in touch mode so its OnKeyListener gets them.
		this.setFocusable(true);
		container.setFocusableInTouchMode(true);
		container.setOnKeyListener(new QuickKeyListener(this));
	}

	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast to round to the nearest
	 * pixel: 25 dp at density 1.5 gives 37.5 + 0.5 = 38 px.
	 */
	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
