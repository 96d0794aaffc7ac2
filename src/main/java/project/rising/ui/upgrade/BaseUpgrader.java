/*
 * Base for classes that drive upgrades. The constructor stores the Context, then at once fetches
 * the UpgradeManager module from AntiVirusApplication and passes it the application database. As a
 * result, subclasses can use upgradeModule from the first line of their own constructors.
 */
package project.rising.ui.upgrade;

import android.content.Context;

import com.module.function.upgrade.UpgradeManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

/**
 * 更新Base
 * 
 * 创建升级模块
 * 
 * 子类直接调用upgradeModule 进行升级功能操作
 * 
 * 
 */
public abstract class BaseUpgrader {

	/**
	 * 更新模块
	 */
	protected UpgradeManager upgradeModule;

	/**
	 * 上下文
	 */
	protected Context context;

	public BaseUpgrader(Context context) {
		this.context = context;
		initUpgradeModule();
	}

	/**
	 * 创建更新模块
	 */
	private void initUpgradeModule() {
		// 获得更新模块
		upgradeModule = (UpgradeManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.UPDAGRADE
						.asModule());
		// 设置数据库
		upgradeModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
	}
}
