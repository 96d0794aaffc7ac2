/*
 * Plain holder for one day's network traffic record: an id, a creation date and a day number, plus
 * GPRS and WLAN defaults, totals, names and values. Every getter returns its field unchanged, and
 * every setter stores its argument without checks or unit conversion, so any validation falls to
 * callers.
 */
package project.rising.Function;

public class NetworkFlowDays {

	private String id;		   //每条数据的ID
	private String regDate;	   //创建数据的日期	
	
	private long gprsDefaultValue;     //用户设定GPRS的默认值
	private long wifiDefaultValue;	  //用户设定Wlan的默认值
	
	/**
	 * Held as long, while dataGprsValue and dataWifiValue are float; nothing here converts between
	 * the two pairs.
	 */
	private long gprsValue;        //label名字 GPRS标题
	private long wifiValue;		  //label名字 wifi标题
	
	private String gprsName;      //GPRS 的名字
	private String wifiName;	  //WLAN 的名字
	  
	private float dataGprsValue; //GPRS 的值
	private float dataWifiValue; //WLAN 的值
	
	/**
	 * A plain int with no range check; setDay accepts any value, including zero or negatives.
	 */
	private int  day;      		//记录使用日期
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public long getGprsDefaultValue() {
		return gprsDefaultValue;
	}
	public void setGprsDefaultValue(long gprsDefaultValue) {
		this.gprsDefaultValue = gprsDefaultValue;
	}
	public long getWifiDefaultValue() {
		return wifiDefaultValue;
	}
	public void setWifiDefaultValue(long wifiDefaultValue) {
		this.wifiDefaultValue = wifiDefaultValue;
	}
	public long getGprsValue() {
		return gprsValue;
	}
	public void setGprsValue(long gprsValue) {
		this.gprsValue = gprsValue;
	}
	public long getWifiValue() {
		return wifiValue;
	}
	public void setWifiValue(long wifiValue) {
		this.wifiValue = wifiValue;
	}
	public String getGprsName() {
		return gprsName;
	}
	public void setGprsName(String gprsName) {
		this.gprsName = gprsName;
	}
	public String getWifiName() {
		return wifiName;
	}
	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}
	public float getDataGprsValue() {
		return dataGprsValue;
	}
	public void setDataGprsValue(float dataGprsValue) {
		this.dataGprsValue = dataGprsValue;
	}
	public float getDataWifiValue() {
		return dataWifiValue;
	}
	public void setDataWifiValue(float dataWifiValue) {
		this.dataWifiValue = dataWifiValue;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}

}
