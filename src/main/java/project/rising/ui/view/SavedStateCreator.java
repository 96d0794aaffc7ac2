/*
 * Parcelable creator for LockPatternView$SavedState. The raw createFromParcel and newArray calls
 * delegate to typed helpers, which build a state from the parcel or an empty array of the
 * requested size.
 */
package project.rising.ui.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
    public LockPatternView$SavedState createSavedState(Parcel in)
    {
        return new LockPatternView$SavedState(in);
    }

    public LockPatternView$SavedState[] newSavedStateArray(int size)
    {
        return new LockPatternView$SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel in)
    {
        return createSavedState(in);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newSavedStateArray(size);
    }
}
