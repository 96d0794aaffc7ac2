package project.rising.ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Keeps the drawn cells and the creation step of a LockPatternView across re-creation.
 */
public class LockPatternView$SavedState extends View.BaseSavedState
{
  public static final Parcelable.Creator CREATOR = new SavedStateCreator();
  final int[] input;
  final int[] firstPattern;
  final boolean creating;

  LockPatternView$SavedState(Parcelable superState, int[] input, int[] firstPattern, boolean creating)
  {
    super(superState);
    this.input = input;
    this.firstPattern = firstPattern;
    this.creating = creating;
  }

  LockPatternView$SavedState(Parcel in)
  {
    super(in);
    input = in.createIntArray();
    firstPattern = in.createIntArray();
    creating = in.readInt() != 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    super.writeToParcel(out, flags);
    out.writeIntArray(input);
    out.writeIntArray(firstPattern);
    out.writeInt(creating ? 1 : 0);
  }
}
