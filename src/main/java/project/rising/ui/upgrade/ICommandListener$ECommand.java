package project.rising.ui.upgrade;

/**
 * 界面操作时的命令
 * 
 * 
 */
public enum ICommandListener$ECommand {

	/**
	 * 升级
	 */
	UPGRADE
}
