/*
 * SAX handler for the per-product update document. RSMobileConfigure passes the product name as
 * rootTag and the channel name as sectionTag. Inside both elements, each application element
 * becomes an ApplicationUpdate and each feature element with a non-empty sign becomes a
 * FeatureLibUpdate, and each is reported to the observer as CONFIGING. The observer gets START at
 * the root's start tag and SUCCESS at its end tag.
 */
package com.module.function.upgrade.configure;

import com.module.base.upgrade.ConfigureEngine.MConfigureObserver;
import com.module.base.upgrade.ConfigureEngine.MConfigureObserver.ConfingureState;
import com.module.base.upgrade.UpdateEntry;
import com.module.function.upgrade.feature.ApplicationUpdate;
import com.module.function.upgrade.feature.FeatureLibUpdate;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSMobileConfigure$RSUpdateMobileHandler extends DefaultHandler {
	
	final RSMobileConfigure configure;

	private String rootTag;
	private String sectionTag;
	private String baseUrl;
	private MConfigureObserver observer;

	/**
	 * Entries are built only while both flags are set; they are cleared by the matching end tags.
	 */
	private boolean inRoot, inSection;

	/**
     * Constructor
     */
	public RSMobileConfigure$RSUpdateMobileHandler(RSMobileConfigure configure_, String rootTag_,
			String sectionTag_, String baseUrl,
			MConfigureObserver observer) {
		super();
		configure = configure_;
		this.baseUrl = baseUrl;
		this.rootTag = rootTag_;
		this.sectionTag = sectionTag_;
		this.observer = observer;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Root and section tags are matched ignoring case, while "application" and "feature" must
		// match exactly.
		if (localName.equalsIgnoreCase(sectionTag)) {
			inSection = false;
		}
		if (localName.equalsIgnoreCase(rootTag)) {
			inRoot = false;
			if (observer != null) {
				// SUCCESS is sent for "application" whenever the root closes, even if no
				// application element was seen. ConfigureManager records it as finished.
				observer.onConfigureState(ConfingureState.SUCCESS, "application", null);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// 获取属性名字
		if (localName.equalsIgnoreCase(rootTag)) {
			if (observer != null) {
				// The START callback carries no data; ConfigureManager ignores it.
				observer.onConfigureState(ConfingureState.START, null, null);
			}
			inRoot = true;
		} else if (localName.equalsIgnoreCase(sectionTag)) {
			inSection = true;
		} else if (inRoot && inSection) {
			if ("application".equals(localName)) {
				Map<String, String> property = new HashMap<String, String>();
				property.put("mobileUrl", baseUrl);
				property.put("name", attributes.getValue("name"));
				property.put("version", attributes.getValue("version"));
				property.put("date", attributes.getValue("date"));
				property.put("silence", attributes.getValue("silence"));
				property.put("channel", attributes.getValue("channel"));
				property.put("valid", attributes.getValue("valid"));
				UpdateEntry item = new ApplicationUpdate();// 描述配置文件
				
				// The file name is the name attribute plus ".apk", for example name "app" gives
				// "app.apk".
				item.fileName = attributes.getValue("name") + ".apk";
				item.version = attributes.getValue("version");
				item.date = attributes.getValue("date");
				((ApplicationUpdate) item).channel = attributes.getValue("channel");
				if(((ApplicationUpdate) item).channel == null) {
					((ApplicationUpdate) item).channel = "";
				}
				
				String silence = attributes.getValue("silence");
				// A missing or empty silence defaults to 0. Any other non-numeric value throws
				// NumberFormatException out of this callback, which XmlSaxParser catches and logs.
				if(silence == null || "".equals(silence)) {
					silence = "0";
				}
				((ApplicationUpdate) item).silence = Integer.parseInt(silence);
				
				String valid = attributes.getValue("valid");
				if(valid == null|| "".equals(valid)) {
					// A missing or empty valid attribute defaults to 10000 before parsing.
					valid = "10000";
				}
				((ApplicationUpdate) item).validTime = Integer.parseInt(valid);
				
				((ApplicationUpdate) item).descriptionUrl = String
						.format("%s%s/%s/application/%s/description.xml",
								baseUrl, rootTag, sectionTag, item.version);
				
				((ApplicationUpdate) item).downloadUrl = String
						.format("%s%s/%s/application/%s/%s.apk",
								baseUrl, rootTag, sectionTag, item.version, attributes.getValue("name"));
				
				// Both URLs above follow baseUrl + rootTag/sectionTag/application/version/. For
				// example, base "B/", root "p", section "c", version "2.0" and name "app" give the
				// download URL "B/p/c/application/2.0/app.apk" and the description URL
				// "B/p/c/application/2.0/description.xml".
				if (observer != null) {
					observer.onConfigureState(ConfingureState.CONFIGING, "application", item);
				}
			}
			if ("feature".equals(localName)) {
				UpdateEntry fItem = new FeatureLibUpdate();
				((FeatureLibUpdate) fItem).sign = attributes.getValue("sign");
				((FeatureLibUpdate) fItem).baseUrl = String
						.format("%s%s/%s/feature/", baseUrl, rootTag,
								sectionTag);
				// Feature elements whose sign is missing or empty produce no entry and no
				// callback.
				if (((FeatureLibUpdate) fItem).sign != null
						&& !"".equals(((FeatureLibUpdate) fItem).sign)) {
					project.rising.log.Logger.logError("","===RSMobileConfig sign " + ((FeatureLibUpdate) fItem).sign);
					((FeatureLibUpdate) fItem).featureFiles = new HashMap<String, String[]>();	
					 
					// The map runs from category number to version, decoded from the sign by
					// RSMobileConfigure.decodeFeatureMap.
					Map<Integer, Integer> map = configure.decodeFeatureMap(((FeatureLibUpdate) fItem).sign);
					for (Map.Entry<Integer, Integer> entry : map
							.entrySet()) {
						Integer key = entry.getKey();// category
						Integer value = entry.getValue();// version

						// The inner format builds the file name and is concatenated into the outer
						// pattern. For example, key 3 and value 12 with base "B/", root "p" and
						// section "c" give {"12", "B/p/c/feature/RS03_00000012.dat"}.
						String[] val = {
								String.valueOf(value),
								String.format(
										"%s%s/%s/feature/"
												+ String.format("RS%02d_%08d.dat",
														key, value),baseUrl, rootTag,
										sectionTag) };
						// The map key is the two-digit category, so key 3 becomes "RS03".
						// FeatureLibUpdate matches this key against its local version list.
						String skey = String.format("RS%02d", key);
						((FeatureLibUpdate) fItem).featureFiles
								.put(skey,
										val);
						project.rising.log.Logger.logError("","===RSMobileConfig sign " + skey + " " + ((FeatureLibUpdate) fItem).featureFiles.get(skey)[0]);
					}
					if (observer != null) {
						observer.onConfigureState(ConfingureState.CONFIGING, "feature", fItem);
					}
				}
			}
		}
	}
}
