/*
 * Reads and writes the anti-theft options: the main switch, the SIM-change alert switch and its
 * text, the location, backup and clear states, and a stored password string. Flags are written as
 * booleans and read back as ints, where a positive value means on, with each getter supplying its
 * own default.
 */
package com.module.function.antilost.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class AntTheftPrefs extends OptionsDao{
	/**
	 * Static so callers can use the key without an instance; AntTheftStorage declares the same
	 * string.
	 */
	public static String cardSwitchKey = "AntiTheftCardSwitch";//换卡告警
	public static String cardSwitchStrKey = "AntiTheftCardSwitchStr";
	public String switchKey = "AntiTheftSwitch";// 防盗开关
	public AntTheftPrefs( Listener listener) throws Exception {
		super(listener);
	}
	
	/**
	 * Nothing to prepare, since every option is read by key when asked for.
	 */
	@Override
	protected void initialize() {

	}

	// 防盗开关
	public void setSwitch(boolean value) {
		setBooleanOption(switchKey, value);
	}

	public boolean isSwitchOn() {
		// With a default of 0, the main switch reads as off until it is set; the card, location,
		// backup and clear flags below default to 1 and so read as on.
		return ensureIntOption(switchKey, 0) > 0;
	}

	// 换卡告警
	public void setCardSwitch(boolean value) {
		setBooleanOption(cardSwitchKey, value);
	}

	public boolean isCardSwitchOn() {
		return ensureIntOption(cardSwitchKey, 1) > 0;
	}
	public void setCardSwitchStr(String value) {
		setStringOption(cardSwitchStrKey, value);
	}
	
	public String getCardSwitchStr() {
		return readStringOption(cardSwitchStrKey);
	}
	public void setLocationState(boolean value) {
		setBooleanOption("AntiLostLocationState", value);
	}

	public boolean isLocationState() {
		return ensureIntOption("AntiLostLocationState", 1) > 0;
	}

	public void setBackupState(boolean value) {
		setBooleanOption("AntiLostBackupState", value);
	}
	
	public boolean isBackupState() {
		return ensureIntOption("AntiLostBackupState", 1) > 0;
	}
	
	public void setClearState(boolean value) {
		setBooleanOption("AntiLostClearState", value);
	}
	public boolean isClearState() {
		return ensureIntOption("AntiLostClearState", 1) > 0;
	}
	public String getCloundyPwd(){
		return readStringOption("CloundyPwd");
	}
	
	
}
