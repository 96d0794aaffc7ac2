/*
 * SAX handler that turns a splash response document into one SplashConfig holding a list of
 * SplashItem entries. startDocument resets the list and the config. startElement tracks whether
 * parsing is inside "configure" and "splash" and builds items from attributes. characters fills
 * the id and picture URL from the text of the current tag. endElement collects finished items and
 * attaches the list to the config on the closing configure tag. The fields at the end carry this
 * state between callbacks, so events must arrive in document order.
 */
package com.module.function.splash.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseSplashHandler extends DefaultHandler{
	/**
	 * 在文档开始的时候调用
	 */
	@Override
	public void startDocument() throws SAXException {
		splashes = new ArrayList<SplashItem>();
		config = new SplashConfig();
		super.startDocument();
	}
	/**
	 * 在文档结束时调用
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	/**
	 * 在遇到开始标签时进行调用
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Matching uses localName, so the parser must be namespace-aware for these names to be
		// filled.
		if(localName.equals("configure")){
			inConfigure = true;
		}else if(localName.equals("splash")){
			inSplash = true;
		}else{
			currentTag = localName;
			// Dates and items are read only while both flags are set, that is, while nested inside
			// configure and splash.
			if(inConfigure&&inSplash){
				if(localName.equals("date")){
					config.setStartDate(attributes.getValue("from"));
					config.setEndDate(attributes.getValue("end"));
				}
				if(localName.equals("item")){
					currentItem = new SplashItem();
					currentItem.type = attributes.getValue("type");
					currentItem.posh  = attributes.getValue("posh");
					currentItem.posv  = attributes.getValue("posv");
					currentItem.size  = attributes.getValue("size");
					currentItem.color  = attributes.getValue("color");
					currentItem.value  = attributes.getValue("value");
					currentItem.url  = attributes.getValue("url")==null?null:attributes.getValue("url");	
				} 
			}
		}
	}
	/**
	 * 在遇到结束标签时调用
	 */ 
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {  
		if(localName.equals("item")){
			// Each closing item tag appends the item most recently built in startElement.
			splashes.add(currentItem);
		}

		if(localName.equals("splash")){
			inConfigure = false;
		}

		if(localName.equals("configure")){
			config.setItems(splashes);
			inSplash = false;
		}

		currentTag = null;
		super.endElement(uri, localName, qName);
	} 
	/**
	 * 在遇到字符时进行调用
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(currentTag!=null){
			String content = new String(ch,start,length);
			if(currentTag.equals("id")){
				// Integer.parseInt throws NumberFormatException on non-numeric id text, and that
				// exception escapes this callback.
				config.setId(Integer.parseInt(content));
			}else if(currentTag.equals("pic")){
				config.setPicUrl(content);
			}
		}
		super.characters(ch, start, length);
	}
	
	//用于暂依次存储标签的数据
	private boolean inSplash;
	private boolean inConfigure;
	private String currentTag;
	private SplashItem currentItem;
	private ArrayList<SplashItem> splashes;
	private SplashConfig config;
}
