/*
 * Holds the fields read from the version XML plus the configure object that created it.
 */
package com.module.function.virusscan.update;

//工具对象，描述virusdb的配置信息
class VirusDbConfig {
	
	String name;
	String version;
	String rebootVersion;
	String downloadUrl;
	String validateUrl;
	String finishUrl;
	
	final VirusDbConfigure owner;
	VirusDbConfig(VirusDbConfigure owner)
	{
		this.owner = owner;
	}
}
