/*
 * Describes one recommended app by package name, version, version code, name, description and url.
 * Every field is set only by the constructor, and the object is tied to the RecommendAppData
 * passed in.
 */
package project.rising.ui.list.model;

public class RecommendAppInfo {
	private String packageName;
	private String version;
	private String vercode;
	private String name;
	private String desc;
	private String url;
	
	public String getPackageName() {
		return packageName;
	}
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "RecommendAppInfo [packageName=" + packageName + ", version="
				+ version + ", vercode=" + vercode + ", name=" + name
				+ ", desc=" + desc + ", url=" + url + "]";
	}

	final RecommendAppData owner;
	
	/**
	 * Stores each argument as given; null strings are kept and later print as "null" in toString.
	 */
	public RecommendAppInfo(RecommendAppData owner, String packageName,
			String version, String vercode, String name, String desc,
			String url) {
		super();
		this.owner = owner;
		this.packageName = packageName;
		this.version = version;
		this.vercode = vercode;
		this.name = name;
		this.desc = desc;
		this.url = url;
	}
	
}
