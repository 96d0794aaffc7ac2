/*
 * Turns the activity's list of SdcardApk entries into list rows. getView inflates a row only when
 * no recycled view is given and stores a BootSpeedHolder of its child views as the tag. It then
 * fills the name, formatted size, version, state text and colour, a 48 dp icon, and a checkbox
 * that is ticked when the entry is not disabled. Each row's listLayout carries its SdcardApk as
 * tag and gets an AppItemClickListener, so the click handler can read the entry from the clicked
 * view. Strings, colours and sizes come through activity.context, so the activity must have set it
 * before any row is drawn.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.bootspeed.bean.SdcardApk;

import java.util.List;

import project.rising.R;

public class PhoneBootSpeedAppAdapter extends BaseAdapter {
    /**
     * A scratch slot for the holder being built; each row reads its own holder back from its view
     * tag.
     */
    private BootSpeedHolder holder;
    /**
     * The list passed in is kept by reference, so entries the owner adds or removes show up after
     * notifyDataSetChanged.
     */
    List<SdcardApk> apps;
    final PhoneBootSpeedActivity activity;
    private LayoutInflater layoutInflater;

    public PhoneBootSpeedAppAdapter(final PhoneBootSpeedActivity activity, 
            Context context, List list) {
        this.activity = activity;
        this.apps = list;
        this.layoutInflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public final int getCount() {
        return this.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself rather than the SdcardApk; code that needs the entry reads
        // apps directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        // Inflation and the findViewById lookups happen only for a new view; a recycled view
        // already carries its holder as tag.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.software_boot_item,
                    null);
            this.holder = new BootSpeedHolder(this);
            this.holder.nameText = ((TextView) convertView
                    .findViewById(R.id.nameText));
            this.holder.sizeText = ((TextView) convertView
                    .findViewById(R.id.sizeText));
            this.holder.versionText = ((TextView) convertView
                    .findViewById(R.id.versionText));
            this.holder.stateText = ((TextView) convertView
                    .findViewById(R.id.stateText));
            this.holder.iconImage = ((ImageView) convertView
                    .findViewById(R.id.iconImage));
            this.holder.whiteIcon = ((ImageView) convertView
                    .findViewById(R.id.whiteAnva));
            this.holder.listLayout = ((LinearLayout) convertView
                    .findViewById(R.id.listLayout));
            this.holder.checkBox = ((CheckBox) convertView
                    .findViewById(R.id.checkBox));
            convertView.setTag(this.holder);
        }

        final SdcardApk app = apps.get(position);
        BootSpeedHolder tag = (BootSpeedHolder) convertView.getTag();

        tag.nameText.setText(app.appName);

        tag.sizeText.setText(SizeUtils.formatFileSize(app.size));
        // The version text is the resource prefix followed directly by versionName, with nothing
        // between them.
        tag.versionText.setText(activity.context.getString(
                R.string.garbage_clean_type_sdcard_apk_item_version) + app.versionName);
        // Every row gets the same reboot state text and colour, whatever the entry.
        tag.stateText.setText(R.string.reboot_string);
        tag.stateText.setTextColor(activity.context.getResources().getColor(
                R.color.boot_speed_enable));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                PhoneBootSpeedActivity.dp2px(activity.context, 48.0F),
                PhoneBootSpeedActivity.dp2px(activity.context, 48.0F));
        tag.iconImage.setLayoutParams(lp);
        tag.iconImage.setImageDrawable(app.icon);
        tag.checkBox.setChecked(app.disabled ? false : true);
        tag.listLayout.setTag(app);
        // A new listener is created on every bind, including recycled rows, and it replaces the
        // one set before.
        tag.listLayout.setOnClickListener(new AppItemClickListener(this));
        
        return convertView;
    }
}
