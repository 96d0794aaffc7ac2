package project.rising.ui.adapter;

import android.widget.TextView;
import android.view.View;

/**
 * Row views of BottomPopMenuAdapter, kept as the row's tag.
 */
class PopMenuViewHolder
{
  final BottomPopMenuAdapter adapter;
  TextView label;
  View indicator;

  PopMenuViewHolder(BottomPopMenuAdapter adapter)
  {
    this.adapter = adapter;
  }
}
