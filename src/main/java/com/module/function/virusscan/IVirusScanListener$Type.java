package com.module.function.virusscan;

public enum IVirusScanListener$Type
	{
		STATUS,//扫描状态栏
		NORMAL,//安全的文件
		RISK,//需要注意的文件
		DANGER//潜在隐私风险文件
	}
