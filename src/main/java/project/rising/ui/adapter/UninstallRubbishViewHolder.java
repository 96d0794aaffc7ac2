package project.rising.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views of SoftwareUnistallRubbishAdapter, kept as the row's tag.
 */
class UninstallRubbishViewHolder
{
  final SoftwareUnistallRubbishAdapter adapter;
  TextView text;
  TextView markText;
  CheckBox checkBox;

  UninstallRubbishViewHolder(SoftwareUnistallRubbishAdapter adapter)
  {
    this.adapter = adapter;
  }
}
