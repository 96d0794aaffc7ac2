/*
 * Loads container.xml from the class path into a lazily created singleton and turns it into an
 * APKCheckConfig. getInstance builds the instance and runs initialize under the class lock, and
 * rethrows any failure there as a CodeSignException with code 1305. initialize copies the XML into
 * a DOM through an identity Transformer. It then uses XPath to collect the check items, the first
 * mode element, the id of the first cas element, and one CAContainer per ca child. reload only
 * clears the singleton, so the next getInstance parses the file again.
 */
package cn.org.bjca.sign.config;

import cn.org.bjca.sign.exception.CodeSignException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class APKCheckConfigParse {

	private static final Logger logger = LoggerFactory.getLogger(APKCheckConfigParse.class);

	private static final String XML_CONFIG = "container.xml";
	/**
	 * The paths are absolute from the document root, while "ca" and the attribute names are
	 * matched against local names and attributes.
	 */
	private static final String XMLTAG_CAS = "//sign/cas";
	private static final String XMLTAG_CA = "ca";

	private static final String XMLTAG_ATTR_ID = "id";
	private static final String XMLTAG_ATTR_NAME = "name";

	private static final String XMLTAG_MODE = "//sign/mode";
	private static final String XMLTAG_CHECK = "//sign/check/item";

	private static APKCheckConfigParse instance = null;

	private Document doc = null;

	/** 配置信息 */
	private APKCheckConfig apkCheckConfig = null;

	/**
	 * 初始化互斥锁
	 */
	private Object lockFile = new Object();

	/**
	 * 获取实例
	 */
	public static synchronized APKCheckConfigParse getInstance() {
		if (null == instance) {
			instance = new APKCheckConfigParse();
			try {
				instance.initialize();
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage());
				instance = null;
				throw new CodeSignException(1305, "initialize fail：" + e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * 初始化配置
	 */
	private void initialize() throws Exception {
		synchronized (lockFile) {
			// 取得xml路径
			URL xmlURL = this.getClass().getClassLoader().getResource(XML_CONFIG);
			if (xmlURL == null) {
				throw new CodeSignException(1302, " no found container.xml");
			}
			// 取得xml输入流
			InputStream is = xmlURL.openStream();
			DOMResult domResult = new DOMResult();
			try {
				// 将文件读成xml树
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				// 禁止加载外部DTD和样式表
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
				// A transformer with no stylesheet copies its input unchanged, and here it serves as
				// the parser that produces the DOM tree.
				Transformer transformer = transformerFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
				transformer.transform(new StreamSource(is), domResult);
			} finally {
				is.close();
			}
			doc = (Document) domResult.getNode();

			apkCheckConfig = new APKCheckConfig();

			XPath xpath = XPathFactory.newInstance().newXPath();

			XPathExpression ensPath = xpath.compile(XMLTAG_CHECK);
			NodeList ensCheck = (NodeList) ensPath.evaluate(doc, XPathConstants.NODESET);
			// Items keep document order, and duplicates are kept because addCheck just appends.
			for (int i = 0; i < ensCheck.getLength(); i++) {
				Node node = ensCheck.item(i);
				String check = node.getTextContent();
				apkCheckConfig.addCheck(check);
			}
			ensPath = xpath.compile(XMLTAG_MODE);
			NodeList ensCheck1 = (NodeList) ensPath.evaluate(doc, XPathConstants.NODESET);
			// Only the first mode element is read. Without one, item(0) is null, the next line
			// throws and initialization fails.
			Node node = ensCheck1.item(0);
			String mode = node.getTextContent();
			apkCheckConfig.setMode(mode);
			XPathExpression casPath = xpath.compile(XMLTAG_CAS);
			NodeList cas = (NodeList) casPath.evaluate(doc, XPathConstants.NODESET);
			// Only the first cas element counts. It must carry an id attribute, or getNodeValue is
			// called on null.
			Node item = cas.item(0);
			NamedNodeMap namedNodeMap = item.getAttributes();
			Node namedItem = namedNodeMap.getNamedItem(XMLTAG_ATTR_ID);
			String caId = namedItem.getNodeValue();
			apkCheckConfig.setCaID(caId);
			NodeList childNodes = item.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				CAContainer ca = null;
				Node cn = childNodes.item(i);
				// The element-type test skips text and comment nodes between elements.
				if (cn.getNodeType() == Node.ELEMENT_NODE) {
					Element ce = (Element) cn;
					// Element children not named ca are ignored without any log.
					if (ce.getLocalName().equals(XMLTAG_CA)) {
						ca = new CAContainer();
						namedNodeMap = cn.getAttributes();
						// Each ca element needs both an id and a name attribute; a missing one
						// throws on getNodeValue.
						namedItem = namedNodeMap.getNamedItem(XMLTAG_ATTR_ID);
						String id = namedItem.getNodeValue();
						namedItem = namedNodeMap.getNamedItem(XMLTAG_ATTR_NAME);
						String name = namedItem.getNodeValue();
						ca.setId(id);
						ca.setName(name);
						NodeList children = cn.getChildNodes();
						for (int j = 0; j < children.getLength(); j++) {
							Node node1 = children.item(j);
							if (node1.getNodeType() == Node.ELEMENT_NODE) {
								Element e = (Element) node1;
								
								String localName = e.getLocalName();
								// Each known child sets one field, and a repeated child overwrites
								// the earlier value.
								if (localName.equals("ocsp")) {
									ca.setOcsp(e.getTextContent());
								} else if (localName.equals("crl")) {
									ca.setCrl(e.getTextContent());
								} else if (localName.equals("chain")) {
									ca.setChain(e.getTextContent());
								} else if (localName.equals("remoteCrl")) {
									ca.setRemoteCrl(e.getTextContent());
								} else if (localName.equals("remoteChain")) {
									ca.setRemoteChain(e.getTextContent());
								} else if (localName.equals("crlOverdueTIme")) {
									// The configured value is in days and is stored as milliseconds:
									// 3 becomes 259200000. Text that is not an integer
									// throws NumberFormatException and aborts the load.
									ca.setCrlOverdueTIme(Integer.parseInt(e.getTextContent())*24*60*60*1000L);
									
								} else {
									// Unknown child names are only logged, not rejected.
									logger.error(localName + "==error" + "=crlOverdueTIme=");
								}
							}
						}
						// Entries go only into the list, not into the id-keyed map, so
						// getCaContainer on this config finds none of them.
						this.apkCheckConfig.addCAContainer(ca);
					}
				}

			}
		}
	}

	/**
	 * 重新加载
	 */
	public static synchronized void reload() {
		// Only the reference is cleared; an old instance and any config already handed out stay as
		// they were.
		instance = null;
	}

	/**
	 * 获得配置
	 */
	public APKCheckConfig getSignConfig() {
		if (instance == null)
			instance = getInstance();
		// This is the config built by this instance's own initialize.
		return this.apkCheckConfig;
	}
}
