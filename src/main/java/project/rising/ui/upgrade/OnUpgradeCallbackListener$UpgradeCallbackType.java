/*
 * Kinds of event the upgrade service reports. UpgradeCallbackStub maps an incoming type string to
 * a constant by comparing it with name(), and UpgradeDialogController switches on the result to
 * open dialogs or send handler messages.
 */
package project.rising.ui.upgrade;

public enum OnUpgradeCallbackListener$UpgradeCallbackType {
	//关闭加载对话框
	DISMISS_LOADINGDIALOG("dismiss_loadingdialog"),
	//提示对话框（是否更新应用程序）
	UPDATE_APP_DIALOG("update_app_dialog"),
	//提示对话框（是否更新病毒库）
	UPDATE_VIRUS_DIALOG("update_virus_dialog"),
	//病毒库更新中
	UPDATE_VIRUS_NO_DIALOG("update_virus_no_dialog"),
	//应用程序为最新对话框
	//病毒库为最新对话框
	UPGRADE_CURRENT_NEW_DIALOG("upgrade_current_new_dialog"),
	//软件升级-下载更新
	UPGRADE_SOFTWARE_TRANSFORMING("upgrade_software_transforming"),
	//软件升级-软件下载完毕
	UPGRADE_SOFTWARE_END("upgrade_software_end"),
	//软件升级-软件下载出错
	UPGRADE_SOFTWARE_ERROR("upgrade_software_error"),
	//病毒库更新中
	UPGRADE_VIRUSDB_UPDATE_DB("upgrade_virusdb_update_db"),
	//正在下载病毒库
	UPGRADE_VIRUSDB_GETFILE("upgrade_virusdb_getfile"),
	//病毒库下载完毕
	UPGRADE_VIRUSDB_ALL_OK("upgrade_virusdb_all_ok"),
	//病毒库下载出错
	UPGRADE_VIRUSDB_ERROR("upgrade_virusdb_error"),
	//病毒库已经是最新的
	UPGRADE_VIRUSDB_NOTUPDATE("upgrade_virusdb_notupdate"),
	//关闭升级服务
	STOP_SERVICE("stop_service");
	/**
	 * The string argument is not stored, so the lowercase text given to each constant plays no
	 * part in matching.
	 */
	OnUpgradeCallbackListener$UpgradeCallbackType(String string){
	}
}
