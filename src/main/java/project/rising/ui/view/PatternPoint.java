package project.rising.ui.view;

/**
 * One cell of the 3x3 lock pattern: the first code is its column, the second its row. Stored
 * patterns list the first codes, "@", then the second codes, e.g. "0,1@0,1".
 */
public class PatternPoint
{
  private final int firstCode;
  private final int secondCode;

  public PatternPoint(Integer firstCode, Integer secondCode)
  {
    this.firstCode = firstCode;
    this.secondCode = secondCode;
  }

  public int getFirstCode()
  {
    return firstCode;
  }

  public int getSecondCode()
  {
    return secondCode;
  }

  @Override
  public boolean equals(Object o)
  {
    return (o instanceof PatternPoint) && ((PatternPoint) o).firstCode == firstCode
        && ((PatternPoint) o).secondCode == secondCode;
  }

  @Override
  public int hashCode()
  {
    return firstCode * 3 + secondCode;
  }
}
