/*
 * Parcelable creator for TData. It rebuilds one object by reading an int id and then a string
 * name, and allocates TData arrays of the requested size. The read order must match the order the
 * fields were written, or id and name are misread.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.os.Parcel;
import android.os.Parcelable;

final class TDataCreator implements Parcelable.Creator {
    /**
     * 反序列化 TData 对象
     * @param source
     * @return TData
     */
    public GarbageScanFragment.TData readTData(Parcel source) {
        GarbageScanFragment.TData result = new GarbageScanFragment.TData();
        result.id = source.readInt();
        result.name = source.readString();
        return result;
    }

    /**
     * 创建 TData 数组
     */
    public GarbageScanFragment.TData[] newTDataArray(int size) {
        return new GarbageScanFragment.TData[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readTData(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTDataArray(size);
    }
}
