/*
 * Parses a province/city XML file into a list of ProvinceEntry and answers lookups over that list.
 * Cities are found either by a combined index or by postal code. buildAreaTable flattens the list
 * into the parallel arrays of AreaTable. The lookup methods take the list that parseProvinces
 * returns. That list is null if reading fails before the document starts.
 */
package com.module.function.callbelong;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AreaXmlParser {
	public static AreaTable buildAreaTable(List<ProvinceEntry> provinces){
		String[] provarray = new String[provinces.size()];
		String[][] cityarray = new String[provarray.length][];
		int i = 0, j = 0;
		for(ProvinceEntry p : provinces){
			provarray[i++] = p.name;
			String[] cities = new String[p.cities.size()];
			j = 0;
			for(CityEntry c : p.cities){
				cities[j++] = c.name;
			}
			// i has already been incremented for this province, so i-1 is its slot.
			cityarray[i-1] = cities;
		}
		return new AreaTable(provarray, cityarray);
	}
	
	public static String getCityName(int cindex,List<ProvinceEntry> provinces){
		// The index encodes province*100 + city. For example, 1203 gives province 12, city 3, so
		// only the first 100 cities of a province can be addressed.
		int pindex = cindex / 100;
		cindex %= 100;
		return provinces.get(pindex).getCities().get(cindex).name;
	}
	
	/** The postal code of the city at province*100 + city, encoded as in getCityName. */
	public static String findCityCode(int cindex,List<ProvinceEntry> provinces){
		return provinces.get(cindex / 100).getCities().get(cindex % 100).postalCode;
	}
	
	/**
	 * Returns "province city", separated by a space, for the first city whose postal code equals
	 * the trimmed code. Returns null if no city matches.
	 */
	public static String findCityName(String code,List<ProvinceEntry> provinces){
		String area = null;
		String c = code.trim();
		ProvinceEntry pe = null;
		for(ProvinceEntry p : provinces){
			for(CityEntry city : p.cities){
				if(city.postalCode.equals(c)){
					pe = p;
					area = city.name;
					// This break leaves only the city loop; the pe check below stops the province
					// loop.
					break;
				}
			}
			if(pe != null){
				break;
			}
		}
		if(pe != null){
			area = pe.name + " " + area;
		}
		return area;
	}
	
	public static List<ProvinceEntry> parseProvinces(String filePath){
		XmlPullParser pullParser;
		InputStream in = null;
		List<ProvinceEntry> provinces = null;
		ProvinceEntry province = null;
		CityEntry city = null;
		try {
			pullParser = Xml.newPullParser();
			in = new FileInputStream(new File(filePath));
			pullParser.setInput(in,"UTF-8");
			int event = pullParser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					// The list exists only after START_DOCUMENT. A failure before that point makes
					// the method return null.
					provinces = new ArrayList<ProvinceEntry>();
					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if(name.equalsIgnoreCase("province")){
						province = new ProvinceEntry();
						province.setName(pullParser.getAttributeValue(null, "name"));
					}else if(name.equalsIgnoreCase("city")){
						city  = new CityEntry();
						city.setName(pullParser.getAttributeValue(null, "name"));
						city.setPostalCode(pullParser.getAttributeValue(null, "postalcode"));
						// A city tag outside any province is parsed but dropped.
						if(province != null){
							province.getCities().add(city);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = pullParser.getName();
					if(name.equalsIgnoreCase("province")){
						if(province != null){
							// A province is added only on its closing tag. A province cut off by a
							// parse error is left out, but the partly built list is still
							// returned.
							provinces.add(province);
							province = null;
						}
					}else if(name.equalsIgnoreCase("city")){
						city = null;
					}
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
		return provinces;
	}
	
	public static String findAreaName(String code,List<ProvinceEntry> provinces){
		String area = null;
		String c = code.trim();
		ProvinceEntry pe = null;
		for(ProvinceEntry p : provinces){
			for(CityEntry city : p.cities){
				if(city.postalCode.equals(c)){
					pe = p;
					area = city.name;
					break;
				}
			}
			if(pe != null){
				break;
			}
		}
		if(pe != null){
			// 这些区号只返回城市名，不加省名
			if(!"010".equals(code)&&!"021".equals(code)&&!"022".equals(code)&&!"023".equals(code)){
				area = pe.name + area;
			}
		}
		return area;
	}
}
