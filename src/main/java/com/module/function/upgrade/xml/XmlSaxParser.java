/*
 * Parses an XML string with the given SAX handler. Namespace awareness is on, and external entity
 * loading is switched off where the parser supports it. Any exception is logged and swallowed, so
 * callers cannot tell a failed parse from a successful one.
 */
package com.module.function.upgrade.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import project.rising.log.Logger;

public class XmlSaxParser {

	/**
	 * XML解析
	 * @param xmlStr
	 * @param newApkHandler
	 */
	public static void parse(String xmlStr, DefaultHandler newApkHandler) {
		
		StringReader reader = new StringReader(xmlStr);
		InputSource source = new InputSource(reader);

		try {
			SAXParserFactory saxFactory = SAXParserFactory.newInstance();
			// the handlers match on localName, which only a namespace-aware parser fills
			saxFactory.setNamespaceAware(true);
			SAXParser mParser = saxFactory.newSAXParser();
			XMLReader xmlReader = mParser.getXMLReader();
			// 禁止加载外部实体
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// 解析器不支持时保持默认设置
			}
			xmlReader.setContentHandler(newApkHandler);
			xmlReader.parse(source);
		} catch (Exception e) {
			// This also catches runtime exceptions thrown from handler callbacks, such as
			// NumberFormatException; the caller sees a normal return.
			Logger.logInfo("XMLSAXParser", "XMLSAXParser Exception "+ e);
		}

	}
	
}
