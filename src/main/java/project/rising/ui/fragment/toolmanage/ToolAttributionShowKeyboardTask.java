/*
 * Timer task that asks the input method manager to show the soft keyboard for the fragment's input
 * field, using that field's own context and flags 0.
 */
package project.rising.ui.fragment.toolmanage;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ToolAttributionShowKeyboardTask extends TimerTask
{
  final ToolAttributionFragment fragment;

  ToolAttributionShowKeyboardTask(ToolAttributionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    ((InputMethodManager)this.fragment.inputEdit.getContext().getSystemService("input_method")).showSoftInput(this.fragment.inputEdit, 0);
  }
}
