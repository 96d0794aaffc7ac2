/*
 * SAX handler for the product list document. It copies the VERSION attribute of a PRODUCT element
 * into the shared ProductInfo. While the section flag is set, it also stores non-blank ITEM text
 * there as the update directory. The flag turns on at the start tag of the section element and off
 * at its end tag.
 */
package com.module.function.upgrade.configure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ProductXmlHandler extends DefaultHandler {
	
	final RSMobileConfigure owner;

	private boolean inRising;
	private String currentTag, productVersion;
	private ProductInfo info;	// 描述配置文件

	/**
     * Constructor
     */
	public ProductXmlHandler(RSMobileConfigure owner_, ProductInfo info_) {
		super();
		owner = owner_;
		inRising = false;
		info = info_;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch, start, length);

		// currentTag changes only at start tags other than the section element, so any non-blank
		// chunk seen while currentTag is still ITEM and the flag is on overwrites the stored
		// directory; the last such chunk wins.
		if (!"\n".equals(s) && !"".equals(s.trim()) && inRising && "ITEM".equals(currentTag)) {
			info.updateDirectory = s;
		}
		// Re-copies the version on every text chunk under PRODUCT, which repeats what startElement
		// already stored.
		if ("PRODUCT".equals(currentTag)) {
			info.productVersion = productVersion;
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equals("RISING")) {
			inRising = false;
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals("RISING")) {
			inRising = true;
		} else {
			// The section element itself never becomes currentTag, so text inside it is matched
			// against the last other start tag.
			currentTag = localName;
			if ("PRODUCT".equals(localName)) {
				productVersion = attributes.getValue("VERSION");
				info.productVersion = productVersion;
			}
		}

		super.startElement(uri, localName, qName, attributes);
	}

}
