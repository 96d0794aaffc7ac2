package com.module.function.virusscan;

//扫描状态
public enum IScanEntryListener$ScanType 
	{
		APPLIATON, //扫描一个应用结束
		APPLIATON_FINISHED, //所有应用扫描完毕
		EXTERN_FILE, //扫描扩展卡文件的状态
		EXTERN_FILE_FINISHED, //扩展卡扫描完毕
		FINISHED, //扫描完毕
		CANCEL
	}
