/*
 * Builds the text to show for a phone number's home area, and strips known dialing prefixes from
 * numbers. formatBelong returns nothing for numbers in unmaskPhones. Otherwise, by enableMask, it
 * does one of three things: compares the number's looked-up belong text with the name of areacode,
 * returns a fixed prefix, or returns null. Belong text comes from CallBelongQuery.queryBelong,
 * whose '@'-separated parts appendBelong joins.
 */
package com.module.function.callbelong;

import android.content.Context;

import java.util.HashSet;
import java.util.Locale;

public class BelongTextFormatter {
	/**
	 * Kind 2 yields yourValue as text unless it is -1. Any other kind indexes configvalues, so
	 * kind must be a valid index there. Either way null is returned when any '@'-separated entry
	 * of customMaskList occurs in belongtext.
	 */
	private static String pickValue (Context context,int kind, int yourValue, String customMaskList,String belongtext,String []configvalues){
		String ret;
		if (kind == 2) {
			if (yourValue != -1) {
				ret = matchesNone(customMaskList, belongtext) ? String.valueOf(yourValue):null;
			} else {
				ret = null;
			}
		} else {
			ret = matchesNone(customMaskList, belongtext) ? configvalues[kind]:null;
		}
		return ret;
	}
	
	public static String formatBelong(Context context,CallBelongQuery belongquery,int enableMask, String areacode,int type, int yourValue, String customMaskList,String phoneNum,Locale l, String[] noBelongsList,String maskPrefix,String[] unmaskPhones, String[] defaultValues){
		if(unmaskPhones != null){
			for(int i=0; i<unmaskPhones.length; i++){
				// Exact string match only; a listed number gets null whatever the mask.
				if(unmaskPhones[i].equals(phoneNum)){
					return null;
				}
			}
		}
		
		switch(enableMask){
		case 0:
			String belongtext = BelongTextFormatter.getBelongText(belongquery,phoneNum,false,l);
			// Both texts must be non-empty. With any locale other than CHINA the belong text is
			// "", so case 0 returns null.
			if (belongtext != null && ! "".equals(belongtext) && areacode != null && ! "".equals(areacode)) {
				String areaName = AreaXmlParser.findAreaName(areacode, belongquery.loadProvinces());
				// A value is picked only when the area name is known and does not appear in the
				// belong text, meaning the number belongs elsewhere. An unknown areacode gives
				// null.
				if (areaName != null && !belongtext.contains(areaName)) {
					return pickValue(context,type, yourValue, customMaskList,belongtext,defaultValues);
				} else {
					return null;
				}
			}
			return null;
		case 1:
			// Type 0 and type 1 get fixed prefixes. Any other type gets yourValue as text, and 0
			// gives "".
			if (type == 0) {
				return "17951";
			} else if (type == 1) {
				return "12593";
			} else {
				return (yourValue!=0?String.valueOf(yourValue):"");
			}
		case 2:
			/** 无前缀 */
			return null;
		
		default:
			return null;
		}
	}
	
	/**
	 * Removes at most one prefix. The two fixed prefixes are tried first, then the '@'-separated
	 * custom list, then defaultPrefix; the first match wins. For example, "17951" followed by
	 * "13812345678" returns "13812345678". defaultPrefix must be non-null whenever no earlier
	 * prefix matched.
	 */
	public static String stripPrefix(Context context,String phoneNum, String customNoLookupPrefixList, String[] defaultPrefix){
		String srcClean=phoneNum;
		if (phoneNum.startsWith("17951")) {
			srcClean = phoneNum.substring("17951".length(), phoneNum.length());
		} else if (phoneNum.startsWith("12593")) {
			srcClean = phoneNum.substring("12593".length(), phoneNum.length());
		} else {
			if (customNoLookupPrefixList != null) {
				String customprefix[] = customNoLookupPrefixList.split("\\@");
				boolean hit = false;
				for (int i = 0; i < customprefix.length; i++) {
					if (phoneNum.startsWith(customprefix[i])) {
						srcClean = phoneNum.substring(customprefix[i].length(), phoneNum.length());
						hit = true;
						break;
					}
				}
				if (hit) {
					return srcClean;
				}
			}
			for (int i = 0; i < defaultPrefix.length; i++) {
				if (phoneNum.startsWith(defaultPrefix[i])) {
					srcClean = phoneNum.substring(defaultPrefix[i].length(), phoneNum.length());
					break;
				}
			}
		}
		return srcClean;
	}
	public static String getBelongText(CallBelongQuery belongquery,String msisdn){
		String result = getBelongText(belongquery,msisdn,false,Locale.CHINA);
		return result == null ? "" : result;
	}
	
	public static String getBelongText(CallBelongQuery belongquery,String msisdn, boolean useLineBreak,Locale	l){
		StringBuffer belongMsisdn = new StringBuffer();
		String result = "";
		// Only the CHINA locale performs a lookup; every other locale gives "".
		if(Locale.CHINA.equals(l)){
			String areaCode = belongquery.queryBelong(msisdn);
			appendBelong(belongMsisdn, areaCode, useLineBreak);
			result =  belongMsisdn.toString();
		}
		return result;
	}
	
	/**
	 * Strips newlines, splits on '@' and skips parts already seen. Without line breaks, only
	 * unique parts at positions 0 to 2 are appended, back to back. With line breaks, every unique
	 * part is appended, plus a newline after a non-empty part at position 1. For example,
	 * "A@B@A@C" gives "AB" without line breaks and "AB\nC" with them.
	 */
	public static void appendBelong(StringBuffer buffer,String str,boolean useLineBreak){
		if(str!=null){
			str = str.replace("\n", "");
			String[] temp=str.split("\\@");
			HashSet<String> harray = new HashSet<String>();
			for (int i = 0; i < temp.length; i++) {
                if (harray.contains(temp[i])) {
                    continue;
                }else
                    harray.add(temp[i]);
                if (!useLineBreak && (i == 0 || i == 1 || i == 2)) {
                	if(i==2){
                		if(temp[i]!=null)
                		buffer.append(temp[i]);
                	}else
                		buffer.append(temp[i]);
                }
                if (useLineBreak) {
                    buffer.append(temp[i]);
                }
                if (useLineBreak && i == 1 && !"".equals(temp[i])) {
                    buffer.append("\n");
                }
			}
		}
	}
	
	/**
	 * True when match is null or empty, or when none of its '@'-separated entries occurs in
	 * containing.
	 */
	private static boolean matchesNone(String match,String containing){
		if(match!=null&&!("".equals(match))){
			String[] temp=match.split("\\@");
			for (int i = 0; i <temp.length; i++) {
				if(containing.contains(temp[i])){
					return false;
				}
			}
			return true;
		}else
			return true;
	}
}
