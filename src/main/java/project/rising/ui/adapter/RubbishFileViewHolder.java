package project.rising.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views of RubbishFileAdapter, kept as the row's tag.
 */
class RubbishFileViewHolder
{
  final RubbishFileAdapter adapter;
  TextView text;
  TextView markText;
  TextView warnText;
  CheckBox checkBox;

  RubbishFileViewHolder(RubbishFileAdapter adapter)
  {
    this.adapter = adapter;
  }
}
