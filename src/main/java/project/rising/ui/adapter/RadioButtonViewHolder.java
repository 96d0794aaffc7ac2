package project.rising.ui.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Row views of RadioButtonAdapter, kept as the row's tag.
 */
class RadioButtonViewHolder
{
  final RadioButtonAdapter adapter;
  TextView text;
  RadioButton radioButton;

  RadioButtonViewHolder(RadioButtonAdapter adapter)
  {
    this.adapter = adapter;
  }
}
