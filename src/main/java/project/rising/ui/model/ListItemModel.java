package project.rising.ui.model;

/**
 * One row of a plain two-column list: a name and its size.
 */
public class ListItemModel
{
  private String name;
  private String size;

  public void setName(String name) { this.name = name; }
  public void setSize(String size) { this.size = size; }
  public String getName() { return name; }
  public String getSize() { return size; }
}
