/*
 * Builds one row from clean_layout_listitem and keeps five text views, three image views, three
 * buttons and two containers in public fields. The outer container is forced visible and the inner
 * one made non-clickable. The three buttons then get listeners that send codes 0, 1 and 2 with
 * this holder's position to the shared callback; nothing else in the row reports clicks.
 */
package project.rising.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

public class LayoutItemViewHolder extends ListItem {

	public TextView firstText, secondText, thirdText, fourthText, fifthText;
	public ImageView firstImage, secondImage, thirdImage;
	public Button firstButton, secondButton, thirdButton;
	public LinearLayout container, innerContainer;

	@Override
	public View createView(Context context, ExpandGroupItemListener callback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so top-level layout_ attributes are not applied
		// here.
		View convertView = inflater.inflate(R.layout.clean_layout_listitem,
				null);
		firstText = (TextView) convertView
				.findViewById(R.id.clean_layout_listitem_firstText);
		secondText = (TextView) convertView
				.findViewById(R.id.cleaner_image_itemlist_textview1);
		thirdText = (TextView) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_textView);
		firstImage = (ImageView) convertView
				.findViewById(R.id.cleaner_image_itemlist_imageview1);
		thirdImage = (ImageView) convertView
				.findViewById(R.id.clean_layout_listitem_ThirdImageView);
		secondImage = (ImageView) convertView
				.findViewById(R.id.cleaner_image_itemlist_imageview2);
		fourthText = (TextView) convertView
				.findViewById(R.id.clean_layout_listitem_fourthText);
		fifthText = (TextView) convertView
				.findViewById(R.id.clean_layout_listitem_fifthText);
		// These buttons take the imagebutton1 to imagebutton3 ids, the same ones
		// ImageItemViewHolder uses for its second to fourth buttons, and they send the same codes
		// 0 to 2.
		firstButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton1);
		secondButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton2);
		thirdButton = (Button) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton3);
		// Both containers must be found, since each is used right after lookup and a missing one
		// throws NullPointerException.
		container = (LinearLayout) convertView
				.findViewById(R.id.rdf_common_checkbtn_layout2_container);
		innerContainer = (LinearLayout) convertView
				.findViewById(R.id.clean_layout_listitem_container);
		innerContainer.setClickable(false);
		container.setVisibility(View.VISIBLE);
		firstButton
				.setOnClickListener(new LayoutItemFirstButtonListener(this,
						callback));
		secondButton.setOnClickListener(new LayoutItemSecondButtonListener(
				this, callback));
		thirdButton
				.setOnClickListener(new LayoutItemThirdButtonListener(this,
						callback));
		return convertView;
	}
}
