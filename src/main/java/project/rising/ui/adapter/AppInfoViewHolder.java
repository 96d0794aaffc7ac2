package project.rising.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of AppInfoAdapter, kept as the row's tag.
 */
class AppInfoViewHolder
{
  final AppInfoAdapter adapter;
  ImageView iconView;
  TextView nameView;
  TextView packageView;
  CheckBox checkBox;

  AppInfoViewHolder(AppInfoAdapter adapter)
  {
    this.adapter = adapter;
  }
}
