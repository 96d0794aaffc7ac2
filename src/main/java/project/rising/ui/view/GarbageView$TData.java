package project.rising.ui.view;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One row of the junk lists: what it is, its size and whether it is selected (1) or not (0).
 */
public class GarbageView$TData
{
  public String title;
  public String name;
  public String detail;
  public String sectionTitle;
  public String packageName;
  public String path;
  public List<String> paths;
  public List<String> filePaths;
  public String typeKey;
  /** The engine's Garbage$TypeChild of the row. */
  public Object typeChild;
  public Drawable icon;
  public long size;
  public String sizeText;
  public int checked;
  public int selected;
  public int topFlag;
  public int type;
  public int itemType;
}
