/*
 * Creator used as PrivacyNotebookInfo.CREATOR; it rebuilds an entry through the Parcel
 * constructor, which reads title, content and remark in write order.
 */
package project.rising.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivacyNotebookInfoCreator implements Parcelable.Creator<PrivacyNotebookInfo> {

	@Override
	public PrivacyNotebookInfo createFromParcel(Parcel source) {
		return new PrivacyNotebookInfo(source);
	}

	@Override
	public PrivacyNotebookInfo[] newArray(int size) {
		return new PrivacyNotebookInfo[size];
	}
    
}
