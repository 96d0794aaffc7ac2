package com.module.function.backup;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import project.rising.log.Logger;

/**
 * Hands the server configuration XML to a SAX handler, with namespaces on so that handlers get
 * each element's local name; a file that does not parse leaves the handler with what it read.
 */
public class ServerConfigParser {

	public static void parse(String xml, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			Logger.logError("ServerConfigParser", "parse " + e);
		}
	}
}
