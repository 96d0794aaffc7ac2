package project.rising.ui.model;

/**
 * One row of a plain two-column list: the text (a name) and its mark (a size).
 */
public class ListItemModel
{
  private String name;
  private String size;

  public void setName(String name) { this.name = name; }
  public void setSize(String size) { this.size = size; }
  public String getText() { return name; }
  public String getMark() { return size; }
}
