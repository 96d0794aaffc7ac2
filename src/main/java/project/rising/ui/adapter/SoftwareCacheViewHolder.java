package project.rising.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of SoftwareCacheAdapter, kept as the row's tag.
 */
class SoftwareCacheViewHolder
{
  final SoftwareCacheAdapter adapter;
  ImageView appIcon;
  TextView appName;
  TextView appPackage;
  TextView warnText;
  CheckBox checkBox;

  SoftwareCacheViewHolder(SoftwareCacheAdapter adapter)
  {
    this.adapter = adapter;
  }
}
