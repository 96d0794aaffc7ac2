/*
 * SAX handler that turns each item element of a virus database list into a VirusUpdateItem holding
 * its date, size and ver attributes. An item opens on the start tag and is appended to items only
 * when its end tag arrives. Text content is not collected.
 */
package com.module.function.upgrade;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSVirusUpdateEntry$VirusXmlParse extends DefaultHandler {
	
	private List<VirusUpdateItem> items = new ArrayList<VirusUpdateItem>();
	private VirusUpdateItem currentItem;
	/**
	 * Passed to every item created; it has to be assigned before parsing or the items get a null
	 * owner.
	 */
	RSVirusUpdateEntry owner;
	
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("item")) {
			// The null check skips an end tag with no open item, such as a stray closing tag.
			if (currentItem != null) {
				items.add(currentItem);
				currentItem = null;
			}
		}
		super.endElement(uri, "", qName);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("item")) {
			currentItem = new VirusUpdateItem(owner);
			currentItem.date = attributes.getValue("date");
			currentItem.size = attributes.getValue("size");
			currentItem.version = attributes.getValue("ver");
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
