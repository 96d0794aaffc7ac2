/*
 * Resolves a phone number to a belong string. queryBelong first scans a phone-book XML file
 * through lookupName. If that gives nothing, a regex decides whether the number is mobile or
 * landline, and FeatureEngine looks up the area in the matching database file. loadProvinces
 * parses the area XML file on each call, for callers such as BelongTextFormatter.
 */
package com.module.function.callbelong;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.module.function.featurelib.FeatureEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class CallBelongQuery {
	private Context context ;
	private Pattern 		phonePattern;
	private Pattern 		mobilePattern;
	private String 			mobileDbPath;
	private String 			phoneDbPath;
	private String 			phoneBookPath ;
	private String 			areaPath;
	public CallBelongQuery(Context ctx,String mobileDb,String phoneDb,String phoneBook,String areaDb){
		this.context=ctx;
		// Mobile: "1", then 3, 5, 7 or 8, then nine digits, for 11 characters in all.
		mobilePattern = Pattern.compile("^1[3,5,7,8]\\d{9}");
		// Landline: a leading 0, then three digits captured as group 1, then at least one more
		// digit.
		phonePattern = Pattern.compile("^0(\\d{3})\\d++");
		mobileDbPath = mobileDb;
		phoneDbPath = phoneDb;
		phoneBookPath = phoneBook;
		areaPath = areaDb;
	}
	/**
	 * 如果存在通讯录则返回联系人姓名，否则返回“”
	 */
	public String lookupName(String phoneNo){
		String name="";
		XmlPullParser pullParser;
		InputStream in = null;
		try {
			pullParser = Xml.newPullParser();
			in = new FileInputStream(new File(phoneBookPath));
			pullParser.setInput(in,"UTF-8");
			int event = pullParser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Every item is checked after removing dashes from its phone, and the scan
					// does not stop, so the last match wins. An item without a phone attribute
					// ends the scan through the catch, and the name found so far is returned.
					if(pullParser.getName().equalsIgnoreCase("item")){
						PhoneBookItem item=new PhoneBookItem();
						item.name = pullParser.getAttributeValue(null, "name");
						item.phone = pullParser.getAttributeValue(null, "phone");
						
						if(phoneNo.equals(item.phone.replaceAll("-", "")))
							name = item.name;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pullParser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return name;
	}
	
	public List<ProvinceEntry> loadProvinces(){
		return AreaXmlParser.parseProvinces(areaPath);
	}
	/**
	 * 查询电话号码是手机号还是固定电话查询号码归属地
	 * @param phonenOrMobilelNo  需要查询的号码
	 * @return 返回归属地，如果没有则返回空字符串
	 */
	public  String queryBelong(String phonenOrMobilelNo){
		// A non-empty result from the phone book, such as a contact name, is returned unchanged
		// instead of an area.
		String areaCode = lookupName(phonenOrMobilelNo);

		if(TextUtils.isEmpty(areaCode)){
			Matcher m = mobilePattern.matcher(phonenOrMobilelNo);
			if(m.matches()){
				// matches() used up the matcher, so reset lets find() scan again; the anchored
				// pattern matches at most once.
				m.reset();
				while(m.find()){
					// The first seven digits form the lookup key; for example, "13812345678" gives
					// 1381234.
					String mobile= m.group().substring(0, 7);
					mobile = mobile.replaceFirst("^0++", "");
					try{
						areaCode = FeatureEngine.findMobileArea(Integer.parseInt(mobile), mobileDbPath);
						Log.d("CallBelongQuery", "处理移动号码信息"+areaCode);
					}catch(NumberFormatException exception){
						Log.d("CallBelongQuery", "getphoneNOBelong(String phoneNO) "+mobile+"  "+exception.getMessage());
					}
				}
			}else{
				Matcher matcher=phonePattern.matcher(phonenOrMobilelNo);
				while(matcher.find()){
					String areaCodestr=matcher.group(1);
					// Codes starting with 1 or 2 are two digits long. For example, "01012345678"
					// gives "10", while "05711234567" keeps "571".
					if(areaCodestr.startsWith("1") || areaCodestr.startsWith("2")){
						areaCodestr = areaCodestr.substring(0, 2);
					}
					try{
						areaCode= FeatureEngine.findPhoneArea(Integer.parseInt(areaCodestr), phoneDbPath);
						Log.d("CallBelongQuery", "处理电话号码信息:"+areaCode);
					}catch(NumberFormatException exception){
						Log.d("CallBelongQuery", "getphoneNOBelong(String phoneNO) "+areaCodestr+"  "+exception.getMessage());
					}
				}
			}
		}

		return areaCode;
	}
	
	
	
}
