/*
 * SAX handler for the second-stage upgrade configuration that fills the owning engine's
 * updateEntries map. It keeps two flags, one for being inside the root tag and one for being
 * inside the sub tag, and only handles elements seen while both are set. Each recognised child
 * becomes an update entry stored under a fixed key, with download URLs built from baseUrl, the
 * root and sub tag names, a folder, the version and a file name. The observer gets START when the
 * root opens, CONFIGING for each handled child and SUCCESS when the root closes.
 */
package com.module.function.upgrade;

import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析移动共享云升级配置文件
 *
 */
public class RSConfigureEngine$RSUpdateMobileHandler extends DefaultHandler {
	private String rootTagName;
	private String baseUrl;
	private String subTagName;
	private boolean inRootElement;
	private boolean inSubElement;
	private ConfigureEngine.MConfigureObserver observer;
	/**
	 * Gives access to the engine's updateEntries, context and virusEngine, which the parsed
	 * entries are written into or built from.
	 */
	final RSConfigureEngine owner;
	public RSConfigureEngine$RSUpdateMobileHandler(final RSConfigureEngine owner,
			String rootTagName,
			String subTagName,
			String baseUrl, 
			ConfigureEngine.MConfigureObserver observer) {
		this.owner = owner;
		this.baseUrl = baseUrl;
		this.rootTagName = rootTagName;
		this.subTagName = subTagName;
		this.observer = observer;
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Tag names are matched ignoring case, while the child names below are matched exactly.
		if (localName.equalsIgnoreCase(subTagName))
			inSubElement = false;
		if (localName.equalsIgnoreCase(rootTagName)) {
			inRootElement = false;
			// SUCCESS is only sent when the root element closes, so a document that ends early
			// reports no success from here.
			if (observer != null)
				observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.SUCCESS, null);
		}
		super.endElement(uri, localName, name);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// The root check comes first, so if the root and sub tag names are equal the sub flag is
		// never set and no children are handled.
		if (localName.equalsIgnoreCase(rootTagName)) {
			if (observer != null)
				observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.START, null);
			inRootElement = true;
		}
		else if (localName.equalsIgnoreCase(subTagName)) {
			inSubElement = true;
		}
		else if(inRootElement && inSubElement){
			if (observer != null)
				observer.onConfigureState(ConfigureEngine.MConfigureObserver.ConfingureState.CONFIGING, null);
			//杀毒引擎
			if ("application".equals(localName)) {
				HashMap<String, String> config = new HashMap<String, String>();
				config.put("mobileUrl", baseUrl);
				config.put("name", attributes.getValue("name"));
				config.put("version", attributes.getValue("version"));
				config.put("date", attributes.getValue("date"));
				config.put("silence", attributes.getValue("silence"));
				config.put("channel", attributes.getValue("channel"));
				config.put("valid", attributes.getValue("valid"));
				ApplicationUpdateInfo info = new ApplicationUpdateInfo();
				info.name = attributes.getValue("name");
				info.version = attributes.getValue("version");
				info.date = attributes.getValue("date");
				info.channel = attributes.getValue("channel");
				// A missing channel becomes an empty string rather than null.
				if (info.channel == null) info.channel = "";
				String silence = attributes.getValue("silence");
				// Missing or empty silence means 0; any other non-numeric value makes
				// Integer.parseInt throw, which ends the parse.
				if (silence == null || "".equals(silence))
					info.silence = 0;
				else
					info.silence = Integer.parseInt(silence);
				String valid = attributes.getValue("valid");
				// Missing or empty valid defaults to 10000.
				if (valid == null || "".equals(valid))
					info.valid = 10000;
				else
					info.valid = Integer.parseInt(valid);
				
				info.descriptionUrl = String.format("%s%s/%s/application/%s/description.xml", baseUrl,rootTagName, subTagName, info.version);
				info.apkUrl = String.format("%s%s/%s/application/%s/antivirus.apk", baseUrl, rootTagName, subTagName, info.version);
				// A later application element under the same key replaces the earlier entry.
				owner.updateEntries.put("application", info);
			}
			
			//病毒库
			if ("virusdb".equals(localName)) {
				// The virus database entry takes no attributes from the XML; it only gets the
				// engine's context and virus engine, which do the real work.
				RSVirusUpdateEntry updateEntry = new RSVirusUpdateEntry(owner.context);
				updateEntry.setVirusEngine(owner.virusEngine);
				owner.updateEntries.put("virusdb", updateEntry);
			}
			
			//手机归属地
			if ("phonearea".equals(localName)) {
				// One phonearea element produces two entries, file_phone and file_qh, sharing the
				// same version folder.
				PhoneAreaUpdateInfo info = new PhoneAreaUpdateInfo();
				info.name = attributes.getValue("name");
				info.version = attributes.getValue("version");
				info.url = String.format("%s%s/%s/phonearea/%s/file_phone.dat", baseUrl, rootTagName, subTagName, info.version);
				owner.updateEntries.put("file_phone", info);
			}
			if ("phonearea".equals(localName)) {
				PhoneAreaUpdateInfo info = new PhoneAreaUpdateInfo();
				info.name = "file_qh.dat";
				info.version = attributes.getValue("version");
				info.url = String.format("%s%s/%s/phonearea/%s/file_qh.dat", baseUrl,  rootTagName, subTagName, info.version);
				owner.updateEntries.put("file_qh", info);
			}
			
			//配置文件
			if ("configure".equals(localName)) {
				PhoneAreaUpdateInfo info = new PhoneAreaUpdateInfo();
				info.name = attributes.getValue("name");
				info.version = attributes.getValue("version");
				// The element name itself is the folder and the name attribute the file, e.g.
				// ".../configure/3/settings.xml" for version "3" and name "settings.xml".
				info.url = String.format("%s%s/%s/%s/%s/%s", baseUrl, rootTagName, subTagName, localName, info.version, info.name);
				owner.updateEntries.put("configure", info);
			}
		}
		
	}
}
