package project.rising.ui.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One black/white list or privacy contact row: name, number, list type and whether calls and
 * messages (1 each) are handled. Parceling keeps every field except the on-screen expanded and
 * selected marks.
 */
public class UserListData extends StorageRecord implements Parcelable
{
  public static final Parcelable.Creator<UserListData> CREATOR = new UserListCreator();

  public String name;
  public String phone;
  public int type;
  public int call;
  public int message;
  public long rowId;
  public long contactId;
  public boolean expanded;
  public boolean selected;

  public UserListData()
  {
  }

  public UserListData(Parcel in)
  {
    id = in.readLong();
    name = in.readString();
    phone = in.readString();
    type = in.readInt();
    call = in.readInt();
    message = in.readInt();
    rowId = in.readLong();
    contactId = in.readLong();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeString(phone);
    dest.writeInt(type);
    dest.writeInt(call);
    dest.writeInt(message);
    dest.writeLong(rowId);
    dest.writeLong(contactId);
  }
}
