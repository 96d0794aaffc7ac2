/*
 * Serializable holder for one parsed splash configuration: the id, the start and end date text,
 * the picture URL and the item list, filled by the SAX handler's setters.
 */
package com.module.function.splash.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashConfig implements Serializable{
	public void setId(int id){
		this.id = id;
	}
	
	public void setPicUrl(String picUrl){
		this.picUrl = picUrl;
	}
	
	public void setItems(ArrayList<SplashItem> items){
		this.items = items;
	}
	
	public void setStartDate(String startDate){
		this.startDate = startDate;
	}
	
	public void setEndDate(String endDate){
		this.endDate = endDate;
	}
	
	@Override
	public String toString(){
		// items must be set first, otherwise items.toString() throws NullPointerException.
		return "ID="+id+",\u958b\u59cb\u65e5\u671f:"+startDate+",\u7d50\u675f\u65e5\u671f:"+endDate+",\u7167\u7247\u5730\u5740:"+picUrl+",\u5167\u5bb9="+items.toString();
	}
	
	private int id;
	private String startDate;
	private String endDate ;
	private String picUrl ;
	private ArrayList<SplashItem> items;
}
