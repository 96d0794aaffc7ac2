package com.module.function.virusscan;

public enum IVirusScanListener$Event 
	{
		COUNT,//检出文件数
		SCANNING,//正在扫描xxx
		CLOUDING,//正在云查杀
		CLOUD_SCANNING,//查杀结果
		FINISHED//扫描结束
	}
