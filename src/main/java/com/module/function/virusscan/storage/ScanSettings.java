/*
 * Keeps scan-related options as key/value settings through OptionsDao. initialize seeds cached
 * defaults for each key. The typed setters and getters then write and read single keys by the same
 * names. Most getters give ensure* a fallback value, while getVirusDbVersion reads with no
 * fallback.
 */
package com.module.function.virusscan.storage;

import android.database.sqlite.SQLiteDatabase;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

/**
 * 记录扫描设置
 */
public class ScanSettings extends OptionsDao {

	public ScanSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
		// These key strings must match the ones the setters and getters use, or reads will not
		// find the seeded values.
		super.putCache("ScanvirusDeal", true);

		super.putCache("RealWatcher", false);
		//升级
		super.putCache("VirusDbUpgrade", false);

		//联网报毒
		super.putCache("AutoCloudy", false);
		//上次扫描
		super.putCache("ScanLastDate", false);
		//快速扫描
		super.putCache("ScanvirusType1", true);
		//全盘扫描
		super.putCache("ScanvirusType2", false);
		// 防蠕虫病毒
		super.putCache("KScanvirusType2_1", false);
		// 吸机保护
		super.putCache("AbsorbSwitch", false);
		// 吸机拦截短信
		super.putCache("AbsorbSendOther", false);
		// 吸机自定义通讯录
		super.putCache("AbsorbQuery", false);

		// 当前病毒库版本
		super.putCache("VirusDbVersion", "20150421A");

		// 病毒库升级方式
		super.putCache("VirusUpdateType", 1);

		// 上次病毒库扫描时间
		super.putCache("VirusScanTime", "");

		// 上次主界面病毒库扫描时间
		super.putCache("HomeVirusScanTime", "0");

		// 是否获得病毒库更新方式的标记
		super.putCache("VirusUpdateTypeMark", false);

		// 病毒处理策略标记
		super.putCache("ScanvirusDealMark", false);

		// 病毒类型获得扫描和实时扫描选中方式标记
		super.putCache("ScanvirusTypeMark", false);

	}

	public void setVirusUpdateType(int virusUpdateType) {
		super.setIntOption("VirusUpdateType", virusUpdateType);
	}

	public void setVirusDbVersion(String virusVersionPresent) {
		super.setStringOption("VirusDbVersion", virusVersionPresent);
	}

	/**
	 * 是否扫描快速扫描
	 * 
	 * @param value
	 */
	public void setScanVirusType1(boolean value) {
		super.setBooleanOption("ScanvirusType1", value);
	}

	@Override
	public void onOpenDatabase(SQLiteDatabase db) {
		super.onOpenDatabase(db);
	}

	public void setScanVirusDeal(boolean value) {
		super.setBooleanOption("ScanvirusDeal", value);
	}

	/**
	 * 是否扫描快速扫描
	 */
	public boolean isScanVirusType1() {
		// false is passed as the fallback for ensureBooleanOption here, while initialize seeds
		// this key as true.
		return super.ensureBooleanOption("ScanvirusType1", false);
	}

	@Override
	public void onOpen(Object db) {
		// The generic handle is cast to SQLiteDatabase, so any other object passed here raises
		// ClassCastException.
		onOpenDatabase((SQLiteDatabase) db);
	}

	public boolean isScanVirusDeal() {
		return super.ensureBooleanOption("ScanvirusDeal", true);
	}

	public String getVirusDbVersion() {
		// Unlike the other getters, no fallback is given for this key.
		return super.readStringOption("VirusDbVersion");
	}

	public int getVirusUpdateType() {
		return super.ensureIntOption("VirusUpdateType", 1);
	}

	public String getVirusScanTime() {

		// The empty-string fallback matches the seeded default for this key.
		return super.ensureStringOption("VirusScanTime",
				"");
	}
}
