package project.rising.service;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills a Response from the version reply, e.g.
 * {@code <response><version>10003</version><url>http://.../AntiVirus.apk</url></response>}.
 */
public class ResponseHandler extends DefaultHandler {
	private final Response response;
	private final StringBuilder text = new StringBuilder();

	public ResponseHandler(Response response) {
		this.response = response;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("version".equals(name)) {
			response.setVersion(text.toString().trim());
		} else if ("url".equals(name)) {
			response.setUrl(text.toString().trim());
		}
	}
}
