/*
 * Shows one BelongLayout at a time as a floating window, placed from saved preferences. show
 * detaches any previous layout, builds a new one, fills its texts, attaches it and then applies a
 * default top-centre offset when no centre point is saved. When a centre point is saved,
 * onSizeChanged re-anchors the layout once its width is known. Clicking the close button dismisses
 * it.
 */
package project.rising.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.module.base.phoneinfo.PhoneInfo;

public class BelongViewController implements View.OnClickListener, OnSizeChangedListener 
{
	public  BelongLayout layout;
	public  SharedPreferences prefs;
	private int width;
	public  int centerX;
	public  int centerY;
	private Context context;
	/**
	 * Create belong layout.
	 */
	private BelongLayout createLayout(Context ctx)
	{
		context = ctx;
		BelongLayout bLayout = new BelongLayout(ctx.getApplicationContext());
		bLayout.setSizeListener(this);
		bLayout.setCloseClickListener(this);
		prefs = ctx.getSharedPreferences("belongs_settings_xy", Context.MODE_PRIVATE);
		// A value of -1 for either coordinate means no centre point is saved.
		centerX = prefs.getInt("belongs_settings_x_center", -1);
		centerY = prefs.getInt("belongs_settings_y_center", -1);
		int x = 0;
		int y = 0;
		if (centerX != -1 && centerY != -1) 
		{
			bLayout.setPosition(Gravity.LEFT | Gravity.TOP, centerX - 20, centerY - 20);
		} else 
		{			
			x = prefs.getInt("belongs_settings_x", -1);
			y = prefs.getInt("belongs_settings_y", -1);
			
			if(y == -1 || x == -1)
			{
				x = 0;
				y = 0;
			}
			// The flag picks the horizontal anchor: -3 right, -2 and 0 centre, -1 left. Only 0
			// also applies the saved x. Any other value keeps FloatLayout's initial left-top
			// position at 0,0.
			switch (prefs.getInt("belongs_settings_x_flag", 0)) {
			case -3:
				bLayout.setPosition(Gravity.TOP | Gravity.RIGHT, 0, y);
				break;
			case -2:
				bLayout.setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
				break;
			case -1:
				bLayout.setPosition(Gravity.TOP | Gravity.LEFT, 0, y);
				break;
			case 0:
				bLayout.setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
				break;
			}
		}

		return bLayout;
	}

	private void positionLayout()
	{
		int cx = prefs.getInt("belongs_settings_x_center", -1);
		int cy = prefs.getInt("belongs_settings_y_center", -1);
		if(cy==-1 || cx == -1)
		{
			PhoneInfo.getScreenWidth(this.context);
			int sh = PhoneInfo.getScreenHeight(this.context);
			// Puts the panel one thirtieth of the screen height below the top, so a height of 1920
			// gives 64.
			int y = sh/30;
			layout.attachAt(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
			layout.updateLayout();
		}
	}
	public BelongLayout show (Context context, String summary, String title, String subtitle, String footer)
	{
		if (layout != null)
			// remove the old view if it is visible
			layout.detach();
		layout = createLayout(context);
		layout.setCloseClickListener(this);
		layout.setSizeReported(false);
		layout.setTexts(summary, title, subtitle, footer);
		layout.attach();
		positionLayout();
		return layout;
	}

	public void dismiss()
	{
		if(layout!=null)
			layout.detach();
	}
	@Override
	public void onSizeChanged(int w, int h) 
	{
		width = w;
		// Subtracting half the measured width turns the saved centre x into the left edge, so
		// centre 540 with width 400 gives x 140.
		if (centerX != -1 && centerY != -1)
			layout.attachAt(Gravity.LEFT | Gravity.TOP, centerX - width / 2, centerY);
	}

	@Override
	public void onClick(View view) 
	{
		dismiss();
	}
}
