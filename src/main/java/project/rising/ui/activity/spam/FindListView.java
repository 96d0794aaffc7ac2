package project.rising.ui.activity.spam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The letter bar beside the contacts list: touching a letter shows it in the middle of the screen
 * and scrolls to the first contact whose sort key starts with it.
 */
class FindListView extends View
{
	final ContactsCalllogSmsImportActivity activity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	FindListView(ContactsCalllogSmsImportActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
		setMinimumWidth((int) (paint.getTextSize() * 2));
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float step = (float) getHeight() / ContactsCalllogSmsImportActivity.indexLetters.length;
		for(int i = 0; i < ContactsCalllogSmsImportActivity.indexLetters.length; i++)
		{
			canvas.drawText(String.valueOf(ContactsCalllogSmsImportActivity.indexLetters[i]), getWidth() / 2f,
					step * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			activity.charLayout.setVisibility(View.GONE);
			return true;
		}
		int count = ContactsCalllogSmsImportActivity.indexLetters.length;
		int index = (int) (event.getY() * count / Math.max(1, getHeight()));
		index = Math.max(0, Math.min(count - 1, index));
		activity.charLayout.setVisibility(View.VISIBLE);
		activity.scrollToSection(String.valueOf(ContactsCalllogSmsImportActivity.indexLetters[index]));
		return true;
	}
}
