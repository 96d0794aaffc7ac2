/*
 * Reads a server address list with SAX and hands each URL to a ServerUrls object. startElement
 * records the lower-cased KEY of each ITEM element. characters then sends the element's text to
 * the setter for that key: register, validate, upload, download, deletepackage, retrieve or
 * modify. endElement clears the key, so text outside an ITEM is ignored.
 */
package com.module.function.backup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MobileHandler extends DefaultHandler {

	private ServerUrls listener;
	private String currentKey;
	
	public MobileHandler(ServerUrls listener){
		this.listener = listener;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String value = new String(ch, start, length);
		// Only chunks that are exactly a newline, one tab or two tabs are skipped. Other
		// whitespace, such as a newline followed by tabs, reaches the setter.
		if(!"\n".equals(value) && !"\t\t".equals(value) && !"\t".equals(value)) {
			if("register".equals(currentKey)) {
				listener.setRegisterUrl(value);
			}
			if("validate".equals(currentKey)) {
				listener.setValidateUrl(value);
			}
			if("upload".equals(currentKey)) {
				listener.setUploadUrl(value);
			}
			if("download".equals(currentKey)) {
				listener.setFileListUrl(value);
			}
			if("deletepackage".equals(currentKey)) {
				listener.setDeleteUrl(value);
			}
			if("retrieve".equals(currentKey)) {
				listener.setFindPasswordUrl(value);
			}
			if("modify".equals(currentKey)) {
				listener.setModifyPasswordUrl(value);
			}
		}
		super.characters(ch, start, length);
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Clearing the key here keeps text after the ITEM's end tag from overwriting the last URL
		// set.
		if("ITEM".equals(localName)) {
			currentKey = null;
		}
		super.endElement(uri, localName, name);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if("ITEM".equals(localName)) {
			// The KEY is lower-cased, so the match against the names above ignores case. An ITEM
			// without KEY throws a NullPointerException. The key is cleared when the element ends.
			currentKey = attributes.getValue("KEY").toLowerCase();
		}
		super.startElement(uri, localName, name, attributes);
	}
}
