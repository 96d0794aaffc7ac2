package com.module.function.memcleanup.listener;

/**
 * Listener for memory-cleanup progress; the meaning of the object argument depends on the event.
 */
public interface ICleanListener { 
	public enum Event { 
		/**
		 * 正在清理进程
		 */
		OPTIMIZING, 
		/**
		 * 进程清理完毕
		 */
		OPTIMIZE_END,
		/**
		 * 正在扫描进程
		 */
		SCANING,
		/**
		 * 进程扫描结束
		 */
		SCANEND,
		/**
		 * 内存使用情况
		 */
		MEMORY_USAGE,
		/**进程扫描或清理被取消*/
		CANCELD
	}
	/**
	 * 回调函数
	 * @param event
	 * @param object 进行一些状态值传递时使用
	 */
	public void onCleanEvent(Event event, Object object);
}
