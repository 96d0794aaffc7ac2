/*
 * Holds the parsed configuration: the ordered check items, the mode string, the CA id and the CA
 * entries. Entries live in a list filled by addCAContainer and in an id-keyed map filled by
 * putCaContainer. The two are independent, so an entry added through one is not visible through
 * the other's getter.
 */
package cn.org.bjca.sign.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class APKCheckConfig {

	private static final Logger logger = LoggerFactory.getLogger(APKCheckConfig.class);

	/** 要检查的项目 */
	private List<String> checks;
	/** 当前CA的信息 */
	private List<CAContainer> caContainers;

	/**
	 * getCaContainer reads only this map, so it returns null for any id never passed to
	 * putCaContainer.
	 */
	private Map<String,CAContainer> caContainerMap;

	/** 验证模式 */
	private String mode;

	/** CAID */
	private String caID;

	public APKCheckConfig() {
		checks = new ArrayList<String>();
		caContainers = new ArrayList<CAContainer>();
		caContainerMap = new HashMap<String,CAContainer>();
	}
	
	/**
	 * 增加一个CA的信息
	 * 
	 * @param ca
	 */
	public void addCAContainer(CAContainer ca) {
		this.caContainers.add(ca);
	}

	/**
	 * 增加一个检查项
	 * 
	 * @param item
	 */
	public void addCheck(String item) {
		this.checks.add(item);
	}

	public CAContainer getCaContainer(String id){
		return caContainerMap.get(id);
	}
	
	/**
	 * Returns the caContainers.
	 */
	public List<CAContainer> getCaContainers() {
		// The live list is returned, so changes a caller makes alter this config.
		return this.caContainers;
	}

	/**
	 * Returns the caID.
	 */
	public String getCaID() {
		return this.caID;
	}

	/**
	 * Returns the checks.
	 */
	public List<String> getChecks() {
		return this.checks;
	}

	/**
	 * Returns the mode.
	 */
	public String getMode() {
		return this.mode;
	}

	public CAContainer putCaContainer(String caId , CAContainer ca){
		// Following Map.put, returns the entry previously stored under caId, or null.
		return caContainerMap.put(caId, ca);
	}                                                                       
	
	/**
	 * Sets the caID.
	 * 
	 * @param caID
	 *            The caID to set.
	 */
	public void setCaID(String caID) {
		this.caID = caID;
	}

	/**
	 * Sets the mode.
	 * 
	 * @param mode
	 *            The mode to set.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
}
