/*
 * Caches one settings row's title, summary, image and check box, kept as the row tag by
 * AppSettingAdapter.
 */
package project.rising.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder{
    
    TextView title;
    TextView summary;
    ImageView icon;
    CheckBox checkBox;
    final AppSettingAdapter adapter;
    
    SettingViewHolder(AppSettingAdapter appSettingAdapter) {
        adapter = appSettingAdapter;
    }
    
}
