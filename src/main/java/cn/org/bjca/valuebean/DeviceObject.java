package cn.org.bjca.valuebean;

/**
 * 设备对象，包装了设备自身信息
 */
public class DeviceObject {
	
	/** 设备内部ID */
	private String id;
	
	/** 设备名称 */
	private String deviceName;
	
	/** 设备提供商名称 */
	private String providerName;
	
	/** 标准库名称 */
	private String dllName;
	
	/**
	 * 构造函数
	 */
	public DeviceObject() {
		// No-argument form leaves all four fields null, so setters must fill them before use.
		;
	}
	
	/**
	 * 构造函数
	 */
	public DeviceObject(String id, String deviceName, String providerName, String dllName) {
		// Values are stored as given. Null or empty values are accepted without checks.
		this.id = id;
		this.deviceName = deviceName;
		this.providerName = providerName;
		this.dllName = dllName;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName()
	{
		return deviceName;
	}
	
	/**
	 * @return the dllName
	 */
	public String getDllName()
	{
		// The library name is stored exactly as configured, with no path resolution or loading
		// done here.
		return dllName;
	}
	
	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * @return the providerName
	 */
	public String getProviderName()
	{
		return providerName;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}
	
	/**
	 * @param dllName
	 *            the dllName to set
	 */
	public void setDllName(String dllName)
	{
		this.dllName = dllName;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @param providerName
	 *            the providerName to set
	 */
	public void setProviderName(String providerName)
	{
		this.providerName = providerName;
	}
}
