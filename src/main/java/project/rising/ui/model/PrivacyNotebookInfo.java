package project.rising.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 私密记事簿
 */
public class PrivacyNotebookInfo implements Parcelable {
	/**标题*/
	private String title;
	/**内容*/
	private String content;
	/**备注*/
	private String remark;
	
	/**
	 * Starts title and content as empty strings so that equals never calls a method on a null
	 * title.
	 */
	public PrivacyNotebookInfo() {
		this("", "");
	}
	
	/**
	 * 构造方法
	 * @param title 标题
	 * @param content 内容
	 */
	public PrivacyNotebookInfo(String title, String content) {
		// Remark always starts empty and is not a constructor argument.
		this.title = title;
		this.content = content;
		this.remark = "";
	}
	
	
	
	/**
	 * 获取标题
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 获取内容
	 * @return 内容
	 */
	public String getContent() {
		return content;
	}
	/**
	 * 设置内容
	 * @param content 内容
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * 获取备注
	 * @return 备注
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * 设置备注
	 * @param remark 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object o) {
		// Compares only title and content; remark is ignored. Null or a different class gives
		// false. hashCode is overridden to match.
		if (!(o instanceof PrivacyNotebookInfo)) {
			return false;
		}
		PrivacyNotebookInfo pni = (PrivacyNotebookInfo)o;
		return this.getTitle().equals(pni.getTitle()) && this.getContent().equals(pni.getContent());
	}

	@Override
	public int hashCode() {
		int result = title == null ? 0 : title.hashCode();
		return 31 * result + (content == null ? 0 : content.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order title, content, remark must match the Parcel constructor.
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.remark);
	}

	/**
	 * Constructor for parcelling parcels
	 * @param in Parcel
	 */
	public PrivacyNotebookInfo(Parcel in) {
		// A null string written to the parcel comes back as null, so getTitle may then return
		// null.
		this.title = in.readString();
		this.content = in.readString();
		this.remark = in.readString();
	}

	/**
	 * Creates an object with a constructor with one param
	 */
	public static final Parcelable.Creator<PrivacyNotebookInfo> CREATOR = new PrivacyNotebookInfoCreator();
}
