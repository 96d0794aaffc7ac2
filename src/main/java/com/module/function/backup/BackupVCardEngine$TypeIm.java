/*
 * Lists the messenger kinds read from vCards, each holding a property name ("X-" plus the given
 * name) and an integer type code.
 */
package com.module.function.backup;

public enum BackupVCardEngine$TypeIm{
		AIM("AIM", 0),GOOGLE_TALK("GOOGLE_TALK", 5),
		ICQ("ICQ", 6),JABBER("JABBER", 7),MSN("MSN", 1),
		NETMEETING("NETMEETING", 8),QQ("QQ", 4),
		SKYPE("SKYPE", 3),YAHOO("YAHOO", 2);
		BackupVCardEngine$TypeIm(String name, int typeCode){
			this.propertyName = "X-"+name;
			this.typeCode = typeCode;
		}
		String propertyName;
		int typeCode;
	}
