/*
 * Binds SdcardApk records to rows of the software move list for SoftwareMoveActivity. Each row
 * shows a name, a version and an icon sized to 48dp. It carries its position as an Integer tag
 * with a new MoveItemClickListener, and its move button's label depends on the adapter's type.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.storage.model.SdcardApk;

public class SoftwareMoveActivity$ListAdapter extends BaseAdapter {
	/**
	 * A single holder field is reused across getView calls; it points at the holder of the row
	 * currently being bound.
	 */
	private MoveItemViewHolder holder;
	List<SdcardApk> apps;
	private LayoutInflater inflater;
	final SoftwareMoveActivity activity;
	SoftwareMoveActivity$Type type;

	public SoftwareMoveActivity$ListAdapter(SoftwareMoveActivity activity,  Context context,
			List pkgs) {
		this.activity = activity;
		this.apps = pkgs;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	/**
	 * getItem and getItemId both return the position itself, not the record.
	 */
	@Override
	public final Object getItem(int pos) {
		return pos;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.software_move_item, null);
			holder = new MoveItemViewHolder(this);
			holder.nameText = (TextView) view.findViewById(R.id.nameText);
			holder.sizeText = (TextView) view.findViewById(R.id.sizeText);
			holder.versionText = (TextView) view.findViewById(R.id.versionText);
			holder.iconImage = (ImageView) view.findViewById(R.id.iconImage);
			holder.listLayout = (LinearLayout) view
					.findViewById(R.id.listLayout);
			holder.moveButton = (Button) view.findViewById(R.id.moveButton);
			view.setTag(holder);
		} else {
			holder = (MoveItemViewHolder) view.getTag();
		}
		holder.nameText.setText(apps.get(position).labelName);
		holder.sizeText.setText(
				com.module.base.util.SizeFormatter.format(apps.get(position).modifiedTime));
		
		holder.versionText.setText(activity.context.getString(
				R.string.garbage_clean_type_sdcard_apk_item_version)
				+ apps.get(position).versionName);

		// 48 dip is converted per screen density, for example to 72 px at density 1.5.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SoftwareMoveActivity.dipToPx(activity.context, 48), SoftwareMoveActivity.dipToPx(activity.context, 48));
				
		holder.iconImage.setLayoutParams(params);
		holder.iconImage.setImageDrawable(apps.get(position).icon);
		
		holder.listLayout.setTag(position);
		holder.listLayout.setOnClickListener(new MoveItemClickListener(this));
		holder.moveButton.setText(R.string.move_sdcard);
		// The label is reset to move_sdcard on every bind so recycled rows show the right text. A
		// null type keeps that default, and only sdcard switches it to move_phone.
		if (type != null && type == SoftwareMoveActivity$Type.sdcard) {
			holder.moveButton.setText(R.string.move_phone);
		}
		return view;
	}

}
