package com.module.function.sync;

/**
*@Title: ISyncListener
*@Description: 同步服务监听器
 */
public interface ISyncListener {
	/**
	*@Title: onSync
	*@Description: 同步事件响应函数
	*@param e	同步事件
	*@param t	同步事件状态
	*@param param	输入参数
	*@return Object	返回参数
	 */
	Object onSync(SyncEvent e, SyncType t, Object param);

	/**
	*@Title: 同步事件
	 */
	enum SyncEvent {
		OPTIMIZE,//优化大师
		PHONEINFO//手机信息
	}

	/**
	*@Title: 同步事件状态
	 */
	enum SyncType {
		START,//开始
		GETINFO,//获取信息
		CANCEL,//取消
		BATTERYLEVEL,//电池量
		BATTERYSTATE//电池状态
	}
}
