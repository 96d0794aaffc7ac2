package project.rising.ui.activity.virus;

/**
 * 备份类型定义<br>
 */
enum QuarantineActivity$EQuarantineType {
	/** 恢复 */
	RESTORE,
	/** 删除 */
	DELETE;
}
