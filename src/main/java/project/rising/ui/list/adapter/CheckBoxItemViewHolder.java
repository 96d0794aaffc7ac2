/*
 * Builds one check-box row from cleaner_checkbox_item and keeps its six text views, check box,
 * four buttons and container in public fields for the caller to fill. Each button and the check
 * box gets a small listener that passes a fixed code and this holder's position to one shared
 * callback. The codes are 0, 1 and 2 for the second, third and fourth buttons, 3 for the check box
 * and 4 for the first button.
 */
package project.rising.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

public class CheckBoxItemViewHolder extends ListItem {
	public TextView firstText, secondText, thirdText, fourthText, fifthText,
			sixthText;
	public Button secondButton, thirdButton, fourthButton, firstButton;
	public CheckBox checkBox;
	public LinearLayout container;

	@Override
	public View createView(Context context,
			final ExpandGroupItemListener callback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null parent, so the layout's top-level layout_ attributes
		// have no parent to apply to.
		View convertView = inflater.inflate(R.layout.cleaner_checkbox_item,
				null);
		// The buttons and the check box must be found, or the setOnClickListener calls below throw
		// NullPointerException; a missing text view only leaves its field null.
		firstText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_firsttext);

		secondText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_secondtext);

		thirdText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_thirdttext);

		fourthText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_fourthtext);

		fifthText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_fifthtext);

		sixthText = (TextView) convertView
				.findViewById(R.id.cleaner_clean_checkitem_sixthtext);

		checkBox = (CheckBox) convertView
				.findViewById(R.id.cleaner_clean_item_checkbox);
		firstButton = (Button) convertView
				.findViewById(R.id.cleaner_clean_groupitem_imagebutton);

		secondButton = (Button) convertView
				.findViewById(R.id.cleaner_clean_checkitem_secondbutton);
		thirdButton = (Button) convertView
				.findViewById(R.id.cleaner_clean_checkitem_thirdbutton);

		fourthButton = (Button) convertView
				.findViewById(R.id.cleaner_clean_checkitem_fourthbutton);
		// Listeners keep this holder rather than a number, so each click reads the position that
		// setPosition last stored. The check box listener must be set before setClickable(false),
		// because setOnClickListener makes a view clickable again.
		checkBox.setOnClickListener(new CheckBoxItemCheckListener(this,
				callback));
		firstButton.setOnClickListener(new CheckBoxItemFirstButtonListener(
				this, callback));
		secondButton.setOnClickListener(new CheckBoxItemSecondButtonListener(
				this, callback));
		thirdButton.setOnClickListener(new CheckBoxItemThirdButtonListener(
				this, callback));
		fourthButton.setOnClickListener(new CheckBoxItemFourthButtonListener(
				this, callback));
		// The box keeps its listener but takes no touch, so a touch on it is the row's: the row ticks it.
		checkBox.setClickable(false);
		container = (LinearLayout) convertView
				.findViewById(R.id.cleaner_clean_checkitem_container);
		return convertView;
	}

}
