/*
 * Defines the anti-theft event kinds, plus lowercase names that cover only the first four, in
 * order.
 */
package com.module.function.antilost;

public class AntilostCommon
{
	public enum AntiLostEvent
	{
		BACKUP,
		CLEAR,
		LOCATION,
		LOCK,
		CHANGE,
        PWDERROR ,//防盗锁密码错误
        REGERROR ;//防盗锁注册过程中出错
	}
	
	public static final String[] eventNames =
	{ "backup", "clear", "location", "lock" };
}
