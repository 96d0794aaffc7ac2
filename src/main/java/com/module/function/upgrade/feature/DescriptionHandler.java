/*
 * SAX handler that collects the text of update_description elements into a buffer. At the end of
 * the document it hands the buffer to the DescriptionHolder, which ApplicationUpdate reads after
 * the parse returns.
 */
package com.module.function.upgrade.feature;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class DescriptionHandler extends DefaultHandler {

	final ApplicationUpdate owner;
	private String currentElement; // 标签

	private StringBuffer descriptionText = new StringBuffer(); // 升级说明描述
	private DescriptionHolder holder;

	public DescriptionHandler(ApplicationUpdate owner_, DescriptionHolder holder_) {
		super();
		owner = owner_;
		holder = holder_;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String theString = new String(ch, start, length);
		// SAX may split text into several chunks, so they are appended. currentElement changes
		// only at start tags, so text after the closing update_description tag and before the next
		// start tag is also kept.
		if ("update_description".equals(currentElement)) {
			descriptionText.append(theString);
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		// The holder receives text only when endDocument runs; until then getDescription returns
		// null.
		holder.setDescription(descriptionText.toString());
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = localName;
		super.startElement(uri, localName, qName, attributes);
	}
}
