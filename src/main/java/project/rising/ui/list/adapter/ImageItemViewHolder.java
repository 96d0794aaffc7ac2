/*
 * Builds one image row from cleaner_image_listitem_layout and stores four text views, three image
 * views, four buttons, three check boxes and a container in public fields for the caller to fill.
 * Four buttons and two check boxes get small listeners, each sending one fixed code with this
 * holder's position to a shared callback. The codes are 0, 1 and 2 for the second, third and
 * fourth buttons, 3 for the first check box, 4 for the second check box and 5 for the first
 * button. The third check box is only looked up.
 */
package project.rising.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

public class ImageItemViewHolder extends ListItem {

	public TextView firstText, secondText, thirdText, fourthText;
	public Button secondButton, thirdButton, fourthButton, firstButton;
	public ImageView firstImage, secondImage, thirdImage;
	public CheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
	public LinearLayout container;

	@Override
	public View createView(Context context,
			final ExpandGroupItemListener callback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the layout's top-level layout_ attributes are not applied at inflate
		// time.
		View convertView = inflater.inflate(
				R.layout.cleaner_image_listitem_layout, null);
		firstText = (TextView) convertView
				.findViewById(R.id.cleaner_image_itemlist_textview1);
		secondText = (TextView) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_textView);
		thirdText = (TextView) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_secondtextView);
		fourthText = (TextView) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_thirdtextView);

		firstImage = (ImageView) convertView
				.findViewById(R.id.cleaner_image_itemlist_imageview1);
		secondImage = (ImageView) convertView
				.findViewById(R.id.cleaner_image_itemlist_imageview2);
		thirdImage = (ImageView) convertView
				.findViewById(R.id.cleaner_image_itemlist_imageview3);
		// The buttons and the first two check boxes must exist in the layout, or their
		// setOnClickListener calls throw NullPointerException.
		firstButton = (Button) convertView
				.findViewById(R.id.cleaner_clean_groupitem_imagebutton);
		firstButton.setOnClickListener(new ImageItemFirstButtonListener(this,
				callback));

		secondButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton1);
		secondButton.setOnClickListener(new ImageItemSecondButtonListener(this,
				callback));
		thirdButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton2);
		thirdButton.setOnClickListener(new ImageItemThirdButtonListener(this,
				callback));
		fourthButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton3);
		fourthButton.setOnClickListener(new ImageItemFourthButtonListener(this,
				callback));
		// The first checkbox keeps a listener but is made non-clickable below, so a touch on it is a
		// touch on the row and does not fire code 3.
		firstCheckBox = (CheckBox) convertView
				.findViewById(R.id.cleaner_clean_item_checkbox);
		firstCheckBox.setOnClickListener(new ImageItemFirstCheckListener(this,
				callback));

		// This must follow setOnClickListener, which makes a view clickable again; swapping the
		// two lines would let touches fire code 3.
		firstCheckBox.setClickable(false);
		secondCheckBox = (CheckBox) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_checkbox);
		// This box is left clickable, so it is the only check box in the row whose touches reach
		// the callback, as code 4.
		secondCheckBox.setOnClickListener(new ImageItemSecondCheckListener(
				this, callback));

		// The third checkbox gets no listener and takes no touch (see the layout), so a touch on it is
		// a touch on the row.
		thirdCheckBox = (CheckBox) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_secondcheckbox);
		container = (LinearLayout) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_container);
		return convertView;
	}
}
