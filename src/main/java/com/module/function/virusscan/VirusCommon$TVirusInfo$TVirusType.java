package com.module.function.virusscan;

//信息描述类型。
		public enum VirusCommon$TVirusInfo$TVirusType
		{
			EProcessType,//进程
			EFileType,//文件
			EAbsorbType//吸费
		}
