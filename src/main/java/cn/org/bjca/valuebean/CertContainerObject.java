package cn.org.bjca.valuebean;

/**
 * 证书容器类
 */
public class CertContainerObject {
	
	/**
	 * Mutable bean describing one certificate container. Every String field defaults to null and
	 * available defaults to false until a setter runs. No field is checked or validated.
	 */
	private String devType;
	/**
	 * The container password is held as a plain String and returned unchanged by getPassword().
	 */
	private String password;
	private String caType;
	private String deptName;
	private String exchKeySn;
	private String id;
	/**
	 * Primitive field, so a container that was never configured reads as not available rather than
	 * null.
	 */
	private boolean available;
	private String issueName;
	private String keyType;
	private String signKeySn;
	private String subjectName;
	private String tradeType;
	private String uniqId;
	/**
	 * Holds the OID under which the unique ID is stored, as distinct from uniqId, which holds the
	 * value itself.
	 */
	private String uniqIdOid;


	/**
	 * @return the caType
	 */
	public String getCaType() {
		return caType;
	}

	/**
	 * @return the deptName
	 */
	public String getDeptName() {
		return deptName;
	}

	/**
	 * @return the devType
	 */
	public String getDevType() {
		return devType;
	}

	/**
	 * @return the exchKeySn
	 */
	public String getExchKeySn() {
		return exchKeySn;
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * @return the issueName
	 */
	public String getIssueName() {
		return issueName;
	}
	
	/**
	 * @return the keyType
	 */
	public String getKeyType() {
		return keyType;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}	

	/**
	 * @return the signKeySn
	 */
	public String getSignKeySn() {
		return signKeySn;
	}
	
	/**
	 * @return the subjectName
	 */
	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * @return the tradeType
	 */
	public String getTradeType() {
		return tradeType;
	}

	/**
	 * @return the uniqId
	 */
	public String getUniqId() {
		return uniqId;
	}

	/**
	 * @return the uniqIdOid
	 */
	public String getUniqIdOid() {
		return uniqIdOid;
	}

	/**
	 * @return the available
	 */
	public boolean isAvailable() {
		return available;
	}

	/**
	 * @param available
	 *            the available to set
	 */
	public void setAvailable(boolean available) {
		// Only flips the flag. Nothing else in this class reacts to the change.
		this.available = available;
	}

	/**
	 * @param caType
	 *            the caType to set
	 */
	public void setCaType(String caType) {
		this.caType = caType;
	}

	/**
	 * @param deptName
	 *            the deptName to set
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * @param devType
	 *            the devType to set
	 */
	public void setDevType(String devType) {
		this.devType = devType;
	}

	/**
	 * @param exchKeySn
	 *            the exchKeySn to set
	 */
	public void setExchKeySn(String exchKeySn) {
		this.exchKeySn = exchKeySn;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param issueName
	 *            the issueName to set
	 */
	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	/**
	 * @param keyType
	 *            the keyType to set
	 */
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}


	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param signKeySn
	 *            the signKeySn to set
	 */
	public void setSignKeySn(String signKeySn) {
		this.signKeySn = signKeySn;
	}
	
	/**
	 * @param subjectName
	 *            the subjectName to set
	 */
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * @param tradeType
	 *            the tradeType to set
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * @param uniqId
	 *            the uniqId to set
	 */
	public void setUniqId(String uniqId) {
		this.uniqId = uniqId;
	}

	/**
	 * @param uniqIdOid
	 *            the uniqIdOid to set
	 */
	public void setUniqIdOid(String uniqIdOid) {
		this.uniqIdOid = uniqIdOid;
	}

}
