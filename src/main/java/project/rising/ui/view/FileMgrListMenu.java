/*
 * A full-width popup menu that lists FileMgrItem entries in a ScrollBackListView inset 25 dp on
 * each side. It has a transparent selector and window background, and an invisible 2 dp header row
 * that serves as top spacing. The popup takes focus so key events reach the container's
 * FileMgrKeyListener. The adapter is given this popup, and the listener and offset are stored in
 * package-visible fields.
 */
package project.rising.ui.view;

import project.rising.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

public class FileMgrListMenu extends PopupWindow
{
	private LinearLayout container;
	private ScrollBackListView listView;
	private FileMgrListAdapter adapter;
	OnPositionChangedListener listener;
	int offset;
	public FileMgrListMenu(Context context, List<FileMgrItem> items, OnPositionChangedListener listener)
	{
		super(context);
		this.listener = listener;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		listView = new ScrollBackListView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpToPx(context, 25);
		lp.rightMargin = dpToPx(context, 25);
		listView.setLayoutParams(lp);
		// A zero cache colour hint stops the list from filling its background with a solid colour
		// while scrolling over the drawable background.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0x0));
		listView.setDivider(context.getResources().getDrawable(R.drawable.popmenu_divider));
		listView.setBackgroundResource(R.drawable.popmenu_bg_ml2);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, dpToPx(context, 2));
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(headerParams);
		header.setVisibility(View.INVISIBLE);
		
		// The header takes list position 0, so each adapter item sits one position later in the
		// list.
		listView.addHeaderView(header);
		
		adapter = new FileMgrListAdapter(this, context, items);
		listView.setAdapter(adapter);
		container.addView(listView);
		
		setContentView(container);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.popwindow_anim_style);
		// Focusable popup plus setFocusableInTouchMode on the container let the container's key
		// listener receive key events.
		setFocusable(true);

        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new FileMgrKeyListener(this));
	}
	
    public static int dpToPx(Context context, float value) 
    {
    	// Adds 0.5 before truncating to round to the nearest pixel, so 25 dp at density 1.5 gives
    	// 37.5 + 0.5 = 38.
    	int px = (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    	return px;
    }
    
    public void setOffset(int offset) 
    {
    	this.offset = offset;
    }
}
