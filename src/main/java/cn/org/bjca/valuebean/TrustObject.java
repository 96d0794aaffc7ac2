package cn.org.bjca.valuebean;

/**
 * Mutable holder for one trust entry. It keeps an id, a name, a unique-ID OID, a remote url and a
 * local path.
 */
public class TrustObject {
	
	private String id;
	
	private String name;
	
	private String uniqIdOid;
	
	private String url;
	
	private String localpath;

	/**
	 * @param id
	 * @param name
	 * @param uniqIdOid
	 * @param url
	 * @param localpath
	 */
	public TrustObject(String id, String name, String uniqIdOid, String url,
			String localpath) {
		// Every field comes from the constructor and is stored without checks, so any of them may
		// be null.
		super();
		this.id = id;
		this.name = name;
		this.uniqIdOid = uniqIdOid;
		this.url = url;
		this.localpath = localpath;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the localpath
	 */
	public String getLocalpath() {
		// Local path kept alongside url. This class does not choose between them.
		return localpath;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the uniqIdOid
	 */
	public String getUniqIdOid() {
		// OID that names where the unique ID is found, mirroring the field in CertContainerObject.
		return uniqIdOid;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param localpath the localpath to set
	 */
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param uniqIdOid the uniqIdOid to set
	 */
	public void setUniqIdOid(String uniqIdOid) {
		this.uniqIdOid = uniqIdOid;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
