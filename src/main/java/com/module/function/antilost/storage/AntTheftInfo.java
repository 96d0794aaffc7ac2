package com.module.function.antilost.storage;

import com.module.sqlite.storage.record.StorageRecord;

import java.io.Serializable;

public class AntTheftInfo  extends StorageRecord
	implements Serializable{

	// 作为映射的数据表存在

	public String number; // 电话号码
	public String content; // 对应内容
	public String type; // 记录的类别
	/**
	 * state is neither written to nor read from the table.
	 */
	public int state;
	public String reserve1;
	public String reserve2;
	public String reserve3;
	
	// 构造方法
	public AntTheftInfo(){
		super();
	}
	public AntTheftInfo(String number, String content, String type) {
		super();
		this.number = number;
		this.content = content;
		this.type = type;
	}


	/**
	 * 比较对象，只比较电话号码，返回是否相等
	 * @param o 对象
	 * @return true 代表相等， false代表不相等
	 */
	@Override
	public boolean equals(Object o) {

		// The null check on this never fires; a null argument falls back to the superclass
		// comparison.
		if( o == null || this == null)
			return super.equals(o);

		// Arguments of another type, or a record without a number, fall back to the superclass
		// comparison.
		if (!(o instanceof AntTheftInfo))
			return super.equals(o);
		AntTheftInfo ai = (AntTheftInfo)o;

		// 只比较是否相等, 有时候 Compare 可能相等
		if (this.number == null || ! this.number.equals(ai.number)) {
			return super.equals(o);
		}

		// Records with the same number are equal whatever their content or type; hashCode is not
		// overridden to match.
		return true;

	}

	@Override
	public String toString() {
		return "AntTheftInfo [number=" + number + ", content=" + content
				+ ", type=" + type + ", reserve1=" + reserve1 + ", reserve2="
				+ reserve2 + ", reserve3=" + reserve3 + ", id=" + id + ", name="
				+ name + "]";
	}
	


}
