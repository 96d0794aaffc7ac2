/*
 * Plain holder for one phone entry's display name and number.
 */
package project.rising.ui.fragment.toolmanage;

public class ToolCommonPhoneEntry
{
  public String name;
  public String number;
}
