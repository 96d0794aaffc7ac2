/*
 * Base for feature modules. The constructor fixes name as the concrete class's simple name and
 * fills permissions by calling the subclass's getPermissions. That call runs before any subclass
 * field is initialised. Subclasses receive their ListenerRegistry through setListener, do their
 * work in execute, and report to a ServiceHost through dispatch.
 */
package com.module.function.baseservice;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;

/*****************************************************************************
*
* 基类
*
******************************************************************************/
public abstract class ModuleService{
	
	
	public final String name; /*名字*/		
	
	public String[] permissions;/*权限信息*/
	
	/**
	 * Registry that storage objects register with; BatteryEngine assigns it in execute before
	 * calling setListener.
	 */
	protected ListenerRegistry listener; /*数据接口*/			
	
	 public ModuleService(Context context) 
	 { 
		 name = getClass().getSimpleName();
		 
		 this.permissions = getPermissions();		 

	 }
	 
	/**
	  * 处理ListenerRegistry接口
	  * **/
	 public abstract void setListener(ListenerRegistry listener);
	 
	 /**
	  * 处理执行结果
	  * 
	  * **/
	 public abstract void dispatch(ServiceHost host);
	 
    /**
	  * 执行入口  每一个继承此类必须要执行execute方法
	  * 
	  * **/
     public abstract void execute(Object... parameters) throws Exception; 
     
     /**
      * 所有用到权限的功能在此处申请，即getPermissions为每一个模块（功能）的的权限配置中心
      *****/
     
     public abstract String[] getPermissions();


     
}
