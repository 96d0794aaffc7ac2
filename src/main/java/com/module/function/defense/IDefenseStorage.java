package com.module.function.defense;

import java.util.List;

import project.rising.storage.model.AppActiveDefense;
import project.rising.storage.model.DefenseRecord;

public interface IDefenseStorage {
	/**
	 * 主动防御表注入状态的枚举
	 */
	public static enum ActiveDefenseInjection {
		/**
		 * Declaration order fixes each ordinal, and setInjectionState takes an int, so reordering
		 * these can change what a stored value means.
		 */
		DEFAULT, BEGINE, FINISHED
	};
	
	
	
	/**
	 * 添加主动防御记录
	 */
	public int addActiveDefense(String packageName, int firstType,
			int secondType);
	
	/**
	 * 查询对应保护项的数据库
	 * @param packageName 包名
	 */
	public List<AppActiveDefense> getActiveDefenses(String packageName);
	
	
	/**
	 * 查询对应一级保护项的数据库并且根据其中的secondType过滤掉不是对应secondType的数据
	 * @param packageName 包名
	 * @param secondType 保护项二级类型
	 */
	public AppActiveDefense getActiveDefense(String packageName, int secondType);
	
	
	/**
	 * 设置主动防御的注入状态
	 */

	public void setInjectionState(int type);

	/**
	 * 获取防御开关的状态
	 */
	public boolean isEnabled();

	/**
	 * 根据类型及参数判断是否需要弹窗提示
	 * @param small_type
	 * @param record_designation
	 * @param record_operate
	 */
	public boolean checkDefense(int small_type, int record_designation,
			int record_operate);

	/**
	 * 对应的保护项拦截信息表中数据条数
	 */
	public int getDefenseCount();

	/**
	 * 获取相应保护项的拦截信息
	 * @param type
	 */
	public List<DefenseRecord> getDefenseRecords(String type);
	
	/**
	 * 按照类型删除对应表中的拦截信息
	 * @param type
	 */
	public void deleteDefense(final int type);

}
