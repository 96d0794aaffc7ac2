/*
 * On submit, passes non-blank input to the fragment's showResult, toggles the soft keyboard and
 * clears the field.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToolAttributionSubmitListener
  implements View.OnClickListener
{
  final ToolAttributionFragment fragment;

  ToolAttributionSubmitListener(ToolAttributionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    String input = this.fragment.inputEdit.getEditableText().toString();
    // Blank or whitespace-only input does nothing. The untrimmed text is what gets shown.
    if (!input.trim().equals(""))
    {
      this.fragment.showResult(input);
      ((InputMethodManager)this.fragment.getActivity().getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      this.fragment.inputEdit.setText("");
    }
  }
}
