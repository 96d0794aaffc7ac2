/*
 * Adapts a list of AppItem entries to rows of the protected-apps list in BatteryCleanActivity. The
 * activity clears, fills and checks entries in the apps list directly, so the adapter shows
 * whatever that shared list holds at binding time. getView reuses rows through a holder stored as
 * the row's tag. It fills in name, version text, a 48 dp icon and a checkbox taken from each
 * item's checked state, then attaches the item and a click listener to the row layout.
 */
package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.phoneinfo.AppItem;

import java.util.List;

import project.rising.R;

public class BatteryCleanActivity$AppAdapter extends BaseAdapter {
	/**
	 * The same list object the activity fills in loadApps and walks in setAllChecked and
	 * cleanSelected; getCount reads its size.
	 */
	List<AppItem> apps;
	final BatteryCleanActivity owner;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds only the most recently created holder; binding reads the holder from convertView's tag
	 * instead.
	 */
	private AppViewHolder holder;

	public BatteryCleanActivity$AppAdapter ( BatteryCleanActivity activity, Context context, List apps ) {
		super ();
		this.owner = activity;
		this.context = context;
		this.apps = apps;
		inflater = (LayoutInflater)context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public final int getCount () {
		return apps.size ();
	}

	@Override
	public final Object getItem ( int position ) {
		// Returns the boxed position, not the AppItem.
		return position;
	}

	@Override
	public final long getItemId ( int position ) {
		return (long)position;
	}


	@Override
	public View getView ( int position, View convertView, ViewGroup parent ) {
		if ( convertView == null ) {
			// A new row is inflated only when no recycled view is passed in; the holder is then
			// attached as its tag.
			convertView = inflater.inflate ( R.layout.software_memclean_item, null );
			holder = new AppViewHolder ( this );
			holder.nameText = ((TextView)convertView.findViewById ( R.id.nameText ));
			holder.memText = ((TextView)convertView.findViewById ( R.id.memText ));
			holder.iconImage = ((ImageView)convertView.findViewById ( R.id.iconImage ));
			holder.listLayout = ((LinearLayout)convertView.findViewById ( R.id.listLayout ));
			holder.checkBox = ((CheckBox)convertView.findViewById ( R.id.checkBox ));
			convertView.setTag ( holder );
		}
		AppItem item = this.apps.get ( position );
		// Taking the holder from the tag works for new and recycled rows alike.
		AppViewHolder tag = ((AppViewHolder)convertView.getTag ());

		tag.nameText.setText ( item.getName () );
		// The item's version is inserted into the version string resource.
		tag.memText.setText ( String.format ( owner.context.getString ( R.string.pkg_sdcard_apk_item_version ), item.getVersion () ) );
		// The icon is sized to 48 dp each time, for example 96 px at density 2.0 (96.5 truncated).
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams (BatteryCleanActivity.dpToPx(owner.context, 48.0F), BatteryCleanActivity.dpToPx(owner.context, 48.0F ) );
		tag.iconImage.setLayoutParams ( lp );
		tag.iconImage.setImageDrawable ( item.getIcon () );
		// The checkbox is set from the model on every bind, so a recycled row never keeps another
		// item's check state.
		tag.checkBox.setChecked ( apps.get ( position ).isChecked () );
		// The row layout carries its AppItem as a tag, so the click listener can reach the item
		// behind the tapped row.
		tag.listLayout.setTag ( item );
		tag.listLayout.setOnClickListener ( new AppItemClickListener ( this ) );

		return convertView;
	}
}
