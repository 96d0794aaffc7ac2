package project.rising.ui.upgrade;

/**
 * Receives page commands; args is typed Object and interpreted per command type.
 */
public interface ICommandListener {

	/**
	 * 当动作发生时，可以通过监听本方法来获得相应的参数进行相应的命令处理
	 * 
	 * @param action
	 *            指定是哪个页面的命令
	 * @param type
	 *            命令的类型
	 * @param args
	 *            命令的参数
	 */
	void onCommand(ICommandListener$EPage action, ICommandListener$ECommand type, Object args);

}
