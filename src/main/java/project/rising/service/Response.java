package project.rising.service;

/**
 * The version server's answer: the newest version number and the address of its APK.
 */
public class Response {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
