/*
 * States for a handled virus entry, each carrying a numeric code from 0 to 3 in declaration order.
 */
package com.module.function.virusscan;

public enum VirusCommon$TVirusInfo$VirusState
		{
			VIRUS_QUARANTION(0),//隔离
			VIRUS_DELETED(1),//删除
			VIRUS_UNINSTALLED(2),//卸载
			VIRUS_IGNORE(3);//忽路
			
			
			 public int code;
			 private VirusCommon$TVirusInfo$VirusState(int code) 
			 {       
					this.code = code;    
			 }
			 
			
		}
