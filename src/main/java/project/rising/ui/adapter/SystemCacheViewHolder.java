package project.rising.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of SystemCacheAdapter, kept as the row's tag.
 */
class SystemCacheViewHolder
{
  final SystemCacheAdapter adapter;
  ImageView appIcon;
  TextView appName;
  TextView appPackage;

  SystemCacheViewHolder(SystemCacheAdapter adapter)
  {
    this.adapter = adapter;
  }
}
