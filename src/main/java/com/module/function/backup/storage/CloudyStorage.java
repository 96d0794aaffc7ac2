/*
 * Stores cloud backup settings as string options through OptionsDao: user name, password, and
 * backup and resume values, each under its own fixed key. Each setter writes one key, and the
 * matching getter reads that same key back.
 */
package com.module.function.backup.storage;

import android.util.Log;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

public class CloudyStorage extends OptionsDao{
	
	public CloudyStorage(Listener fileListener) throws Exception {
		super(fileListener);
	}

	/**********************************************************************************
	 * 
	 * 提供各种操作
	 * 
	 **********************************************************************************/
	/**
	 * 设置用户
	 */
	public void setUser(String username) {
		setStringOption("CloundyUser", username);
	}
	/**
	 * 获取用户
	 */
	public String getUser() {
		Log.d("backup", "=== CloundyUser");
		// Reads the key written by setUser; the debug log line does not include the value itself.
		return readStringOption("CloundyUser");
	}
	/**
	 * 设置密码
	 */
	public void setPassword(String pwd) {
		setStringOption("CloundyPwd", pwd);
	}
	/**
	 * 设置备份
	 */
	public void setBackup(String recover) {
		setStringOption("CloundyBackup", recover);
	}
	/**
	 * 获取密码
	 */
	public String getPassword() {
		return readStringOption("CloundyPwd");
	}

	/**
	 * 设置恢复
	 */
	public void setResume(String recover) {
		setStringOption("CloundyResume", recover);
	}
	/**
	 * 获取备份
	 */
	public String getBackup() {
		return readStringOption("CloundyBackup");
	}
	
	/**
	 * Left empty, so this subclass adds no setup of its own beyond the parent constructor.
	 */
	@Override
	protected void initialize() {

	}

}
