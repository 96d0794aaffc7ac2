package project.rising.ui.upgrade;

/**
 * Identifies which page issued a command.
 */
public enum ICommandListener$EPage {
	
	/***
	 * 功能
	 */
	FUNCTION,
	
	/**
	 * 优化
	 */
	OPTIMIZE,
	
	/**
	 * 设置
	 */
	SETTING
}
