/*
 * Builds one card per detected virus in the scan result view. Type 1 is treated as an installed
 * package, which gets a single uninstall button; any other type is a file, which gets delete and
 * segregate buttons. Those buttons pass the row position and the chosen action to the result
 * view's deal listener. The count stored for each item decides whether the row shows an OK mark or
 * the detail and action area.
 */
package project.rising.ui.view;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.FileOpener;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusInfo;

import project.rising.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * List adapter for virus scan results.
 */
class VirusResultAdapter extends BaseAdapter {
	/**
	 * Both collections start empty, so getCount is zero until setData supplies them.
	 */
	List<VirusInfo> items = Collections.emptyList();

	Map<VirusInfo, Integer> counts = Collections.emptyMap();

	Animation showAnimation;

	Animation hideAnimation;

	final VirusScanResultView resultView;

	public VirusResultAdapter(VirusScanResultView resultView) {
		this.resultView = resultView;
		showAnimation = AnimationUtils.loadAnimation(resultView.context,
				R.anim.list_show_anim);
		hideAnimation = AnimationUtils.loadAnimation(resultView.context,
				R.anim.list_hide_anim);
	}

	/**
	 * Replaces the list and the count map together without notifying observers; every item in the
	 * list needs a key in the map, because getView unboxes the Integer it looks up.
	 */
	public void setData(List<VirusInfo> allVirsues,
			Map<VirusInfo, Integer> virusInfoHist) {
		this.items = allVirsues;
		this.counts = virusInfoHist;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VirusScanResultHolder holder;
		View view;

		// A new row is inflated and its fourteen subviews are looked up once; recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			holder = new VirusScanResultHolder(resultView);

			view = resultView.inflater.inflate(
					R.layout.virus_scan_result_cell_layout, null);
			holder.badgeIcon = (ImageView) view
					.findViewById(R.id.scan_result_item_badge_icon);
			holder.appIcon = (ImageView) view
					.findViewById(R.id.scan_result_item_app_icon);
			holder.nameLabel = (TextView) view
					.findViewById(R.id.scan_result_name_label);
			holder.valueLabel = (TextView) view
					.findViewById(R.id.scan_result_value_label);
			holder.sizeLabel = (TextView) view
					.findViewById(R.id.scan_result_size_label);
			holder.typeLabel = (TextView) view
					.findViewById(R.id.scan_result_virus_type_label);
			holder.summaryLabel = (TextView) view
					.findViewById(R.id.scan_result_content_label);
			holder.detailLayout = (LinearLayout) view
					.findViewById(R.id.scan_content_detail_cell);
			holder.leftButton = (Button) view
					.findViewById(R.id.scan_result_button_left);
			holder.mainButton = (Button) view
					.findViewById(R.id.scan_result_button_main);
			holder.rightButton = (Button) view
					.findViewById(R.id.scan_result_button_right);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.scan_item_status_icon);
			holder.checkMark = (ImageView) view
					.findViewById(R.id.scan_content_ok_mark);
			holder.actionLayout = (LinearLayout) view
					.findViewById(R.id.scan_content_button_cell);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (VirusScanResultHolder) view.getTag();
		}

		VirusInfo info2 = (VirusInfo) getItem(position);
		int count = counts.get(info2);
		// loadLabels must return at least two entries: the first becomes the name label's prefix
		// and the second the summary text.
		String[] components = resultView.loadLabels(info2.virus);
		String virusName = VirusEngine.normalizeVirusName(info2.virus);
		String virus_type;
		int virusType = info2.virusType;
		int virusState = info2.virusState;

		holder.nameLabel.setText(components[0] + ":");
		holder.valueLabel.setText(virusName);

		// virusType 1 is an installed package; anything else is a file
		if (virusType == 1) {
			// State text for a package: 3 reads as uninstalled and any other state as recommended
			// to uninstall; the installed check further down replaces this text.
			if (virusState == 3) {
				virus_type = resultView.context
						.getString(R.string.uninstalled_44);
			} else if (virusState == 0) {
				virus_type = resultView.context
						.getString(R.string.recommended_to_uninstall);
			} else {
				virus_type = resultView.context
						.getString(R.string.recommended_to_uninstall);
			}
		} else {
			// State text for a file: 1 is segregated, 2 is deleted, and 0 or any other state is
			// recommended to uninstall.
			if (virusState == 1) {
				virus_type = resultView.context
						.getString(R.string.virus_segregated);
			} else if (virusState == 0) {
				virus_type = resultView.context
						.getString(R.string.recommended_to_uninstall);
			} else if (virusState == 2) {
				virus_type = resultView.context
						.getString(R.string.virus_deleted);
			} else {
				virus_type = resultView.context
						.getString(R.string.recommended_to_uninstall);
			}
		}

		// For packages, filePath is used as the package name; a missing package or a null icon
		// falls back to the platform default icon, and files always get that default.
		if (virusType == 1) {
			try {
				Drawable icon = resultView.context.getPackageManager()
						.getApplicationIcon(info2.filePath);

				if (icon != null) {
					holder.appIcon.setImageDrawable(icon);
				} else {
					holder.appIcon
							.setImageResource(android.R.drawable.sym_def_app_icon);
				}
			} catch (PackageManager.NameNotFoundException ex) {
				holder.appIcon
						.setImageResource(android.R.drawable.sym_def_app_icon);
				ex.printStackTrace();
			}
		} else {
			holder.appIcon
					.setImageResource(android.R.drawable.sym_def_app_icon);
		}

		if (virusType == 1) {
			info2.appLabel = info2.appLabel;

			// A package row shows only the middle button; the side buttons are INVISIBLE rather
			// than GONE, so they keep their space in the layout.
			holder.mainButton.setText(R.string.uninstall);
			holder.mainButton.setVisibility(View.VISIBLE);
			holder.leftButton.setVisibility(View.INVISIBLE);
			holder.rightButton.setVisibility(View.INVISIBLE);

			// The live installed check overrides the state text chosen above. If the package is
			// not installed, the text becomes uninstalled and the button is disabled; otherwise
			// the text becomes recommended to uninstall and the button is wired to uninstall this
			// position.
			if (!FileOpener.isPackageInstalled(resultView.context, info2.filePath)) {
				virus_type = resultView.context
						.getString(R.string.uninstalled_44);
				holder.setButtonEnabled(holder.mainButton, false);
			} else {
				virus_type = resultView.context
						.getString(R.string.recommended_to_uninstall);
				holder.setButtonEnabled(holder.mainButton, true);
				holder.mainButton.setOnClickListener(new UninstallClickListener(this, position));
			}
		} else {
			// For files, the file name taken from filePath becomes appLabel, which the size line
			// below shows.
			info2.appLabel = resultView.getFileName(info2.filePath);

			holder.leftButton.setText(R.string.delete);
			holder.rightButton.setText(R.string.segregate);
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.mainButton.setVisibility(View.INVISIBLE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.appIcon
					.setImageResource(android.R.drawable.sym_def_app_icon);

			// States 1 and 2 disable both buttons, while state 0 enables them and binds delete and
			// segregate for this position; any other state leaves the buttons as the recycled row
			// had them.
			if (virusState == 1 || virusState == 2) {
				holder.setButtonEnabled(holder.leftButton, false);
				holder.setButtonEnabled(holder.rightButton, false);
			} else if (virusState == 0) {
				holder.setButtonEnabled(holder.leftButton, true);
				holder.setButtonEnabled(holder.rightButton, true);

				holder.leftButton.setOnClickListener(new DeleteClickListener(this, position));
				holder.rightButton.setOnClickListener(new SegregateClickListener(this, position));
			}
		}

		// Shows the size string resource and appLabel joined by a colon.
		holder.sizeLabel.setText(String.format("%s:%s",
				new Object[] {
						resultView.context.getString(R.string.size),
						info2.appLabel
				}));
		// Joins the apk or file type string and the state text with a hyphen.
		holder.typeLabel.setText(String.format("%s-%s", new Object[] {
				info2.virusType == 1 ? resultView.context
						.getString(R.string.apk_cell_type) : resultView.context
						.getString(R.string.file_cell_type), virus_type }));
		holder.summaryLabel.setText(components[1]);
		holder.badgeIcon.setVisibility(View.GONE);
		holder.detailLayout.setVisibility(View.GONE);

		// A count of zero shows the OK mark and hides the detail and action area; any other count
		// shows the virus mark, the detail and the actions.
		if (count == 0) {
			holder.statusIcon.setImageResource(R.drawable.ok_icon_mark);
			holder.detailLayout.setVisibility(View.GONE);
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.actionLayout.setVisibility(View.GONE);
		} else {
			holder.statusIcon.setImageResource(R.drawable.virus_icon_mark);
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.checkMark.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
