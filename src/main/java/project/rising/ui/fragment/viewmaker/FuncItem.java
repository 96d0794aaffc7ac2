package project.rising.ui.fragment.viewmaker;

import project.rising.ui.fragment.base.BaseFragment$FuncItemType;

/**
 * What one setting row shows: a title, an optional summary and the widget at its right.
 */
public class FuncItem
{
  private final String title;
  private final String summary;
  private final BaseFragment$FuncItemType type;

  public FuncItem(String title, String summary, BaseFragment$FuncItemType type)
  {
    this.title = title;
    this.summary = summary;
    this.type = type;
  }

  public String getTitle()
  {
    return title;
  }

  public String getSummary()
  {
    return summary;
  }

  public BaseFragment$FuncItemType getType()
  {
    return type;
  }
}
