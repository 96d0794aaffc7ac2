/*
 * Control types a function item row can show; CloudyRecoverFragment builds its rows with CHECKBOX.
 */
package project.rising.ui.fragment.base;

public enum BaseFragment$FuncItemType
{
  ARROW, SWITCHBTN, CHECKBOX, RADIOBTN;
}
