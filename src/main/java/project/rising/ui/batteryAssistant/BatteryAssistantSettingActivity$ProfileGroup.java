/*
 * Builds the mode-selection group of the battery settings screen. It overrides addItems to create
 * one ProfileItem row per mode title, with separators between rows, and records each row in items
 * under its index. It then appends the custom-profile switch panel and stores it on the activity's
 * customProfileItem. selectItem later marks exactly one of those rows as chosen.
 */
package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.view.ItemLayout;

public class BatteryAssistantSettingActivity$ProfileGroup extends BaseSettingActivity$SettingGroupView {
	final BatteryAssistantSettingActivity owner;

	public BatteryAssistantSettingActivity$ProfileGroup ( BatteryAssistantSettingActivity activity, Context context, String title, int groupId, int itemCount, int[] titleIds, int[] iconIds ) {
		super ( activity, context, title, groupId, itemCount, titleIds, iconIds );
		this.owner = activity;
	}

	@Override
	protected void addItems ( Context context, int groupId, String[] titles, String[] icons ) {
		// Runs from the base constructor, before the owner field is set.
		BatteryAssistantSettingActivity owner = (BatteryAssistantSettingActivity) activity;
		int i = 0;
		if ( titles != null ) {
			while ( i < titles.length ) {
				// When icons is null, as the activity passes it, each row gets a null icon.
				ProfileItem item = new ProfileItem ( owner, context, groupId, titles != null ? titles[i] : null, icons != null ? icons[i] : null );
				item.setTag ( i );
				item.setOnClickListener ( new ProfileItemClickListener ( this ) );
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				this.container.addView ( item, lp );
				// Keys are row positions 0 to titles.length - 1; selectItem looks rows up by these
				// same keys.
				this.items.put ( i, item );
				// A separator is added after every row except the last.
				if ( i != titles.length - 1 ) {
					ImageView iv = new ImageView ( owner.context2 );
					iv.setBackgroundResource ( R.drawable.list_seprator );
					this.container.addView ( iv, new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, 1 ) );
				}
				i = i + 1;
			}
			// The panel is created only when titles is non-null and is added after the mode rows,
			// so it sits at the bottom of the group. This is where the activity's
			// customProfileItem gets its value, which loadProfiles and applyProfile depend on.
			owner.customProfileItem = new BatteryAssistantSettingActivity$CustomProfileItem ( owner, owner.context2 );
			this.container.addView ( owner.customProfileItem, new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		}
	}

	/**
	 * position must be a key added in addItems, otherwise the lookup returns null and setChosen
	 * fails. The loop then chooses only the matching key, so selectItem(3) leaves row 3 chosen and
	 * every other row unchosen.
	 */
	public void selectItem ( int position ) {
		ProfileItem item = ((ProfileItem)this.items.get ( position ));
		item.setChosen ( true );
		for ( Map.Entry<Integer, ItemLayout> entry : this.items.entrySet () ) {
			((ProfileItem)entry.getValue ()).setChosen ( entry.getKey () == position );
		}
	}

}
