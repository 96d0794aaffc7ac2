/*
 * Creates and checks enveloping XML signatures in the W3C XML-DSig layout. Signing wraps the input
 * document's text in an Object element with id TheFirstObjcet, hashes that wrapper, puts the hash
 * into a fixed SignedInfo, and RSA-signs the SignedInfo text through the engine passed in.
 * Verifying re-parses the signature, rebuilds the same Object wrapper from the embedded content,
 * compares digests, then checks the RSA signature over the reserialised SignedInfo with the
 * embedded certificate. Every parse uses the one DocumentBuilder set up by the constructors. Every
 * reserialisation goes through a GB2312 Transformer and a pass that expands self-closing tags, so
 * the text matches what was hashed.
 */
package cn.org.bjca.jni.utils;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.GetXMLSignInfoException;
import cn.org.bjca.exception.XmlSignException;
import cn.org.bjca.exception.XmlVerifySignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.jni.security.SecurityEngine;
import cn.org.bjca.utils.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLSignUtil_old extends SuperUtil {
	/**
	 * Sets up the shared parser to be namespace-aware, to drop ignorable whitespace and to load no
	 * external entities or DTDs; if configuration fails the error is only logged and db stays
	 * null.
	 */
	public XMLSignUtil_old() {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringElementContentWhitespace(true);
			// Do not resolve external entities or DTDs from parsed input
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setXIncludeAware(false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			errorlog("", e);
			debuglog("", e);
		}
	}

	/**
	 * Same parser setup as the no-argument constructor, after passing app to the superclass.
	 */
	public XMLSignUtil_old(String app) {
		super(app);
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setIgnoringElementContentWhitespace(true);
			// Do not resolve external entities or DTDs from parsed input
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setXIncludeAware(false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			errorlog("", e);
			debuglog("", e);
		}
	}

	/**
	 * Only the digest varies in this text. The Reference URI must match the Object id used by
	 * signing and verifying, and the RSA signature covers these exact characters, so any change to
	 * spacing, attribute order or end-tag style changes every signature.
	 */
	private String CreateSignStr(String DigestValue)
	{
		String signedInfo = "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";
		signedInfo += "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\">";
		signedInfo += "</CanonicalizationMethod>";
		signedInfo += "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\">";
		signedInfo += "</SignatureMethod>";
		signedInfo += "<Reference URI=\"#TheFirstObjcet\">";
		signedInfo += "<Transforms>";
		signedInfo += "<Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments\">";
		signedInfo += "</Transform>";
		signedInfo += "</Transforms>";
		signedInfo += "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\">";
		signedInfo += "</DigestMethod>";
		signedInfo += "<DigestValue>";
		signedInfo += DigestValue;
		signedInfo += "</DigestValue>";
		signedInfo += "</Reference>";
		signedInfo += "</SignedInfo>";

		return signedInfo;
	}

	/**
	 * Walks down one path segment at a time, taking the first child whose getNodeName matches
	 * case-insensitively; for example "Signature/Object" on a Document finds the root Signature,
	 * then its first Object child. Prefixed names such as ds:Signature do not match an unprefixed
	 * segment.
	 */
	private Node SelectNode(Node xmlNode, String xPath) {
		String[] nodenames = xPath.split("/");

		for (int i = 0; i < nodenames.length; i++) {
			NodeList list = xmlNode.getChildNodes();
			int j = 0;

			for (j = 0; j < list.getLength(); j++) {
				if (list.item(j).getNodeName()
						.compareToIgnoreCase(nodenames[i]) == 0) {
					xmlNode = list.item(j);
					break;
				}
			}

			// The inner loop ran to the end without a break, so no child matched this segment and
			// the whole lookup returns null.
			if (j == list.getLength()) {
				xmlNode = null;
				break;
			}
		}

		return xmlNode;
	}

	/**
	 * Checks every attribute, so if several names match case-insensitively the last one wins;
	 * returns null when none matches.
	 */
	private String getAttributeText(Node xmlNode, String AttribName) {
		NamedNodeMap list = xmlNode.getAttributes();
		int j = 0;
		String valNext = null;
		for (j = 0; j < list.getLength(); j++) {
			if (list.item(j).getNodeName().compareToIgnoreCase(AttribName) == 0) {
				valNext = list.item(j).getNodeValue();
			}
		}
		return valNext;
	}

	/**
	 * Returns the node's inner content. It serialises the node, cuts after the first '>' (end of
	 * the XML declaration), cuts after the next '>' (end of the node's start tag), and drops from
	 * the last '<' (its end tag); for example "<?xml ...?><A>x</A>" gives "x". A transform error
	 * is only logged, and the string is then built from whatever was written.
	 */
	private String getNodeText(Node paramNode) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
			trans.setOutputProperty(OutputKeys.ENCODING, "GB2312");
			trans.transform(new DOMSource(paramNode), new StreamResult(bos));
		} catch (Exception e) {
			errorlog("", e);
			debuglog("", e);
		}

		String source = new String(bos.toByteArray(), Charset.forName("GB2312"));

		source = source.substring(source.indexOf('>') + 1);

		source = source.substring(source.indexOf('>') + 1, source
				.lastIndexOf('<'));

		return zryTrans(source);
	}

	/**
	 * Keeps the node's own tags and drops only the leading XML declaration: the first cut starts
	 * at the declaration's '>', and the second starts at the next '<', so "<?xml ...?><A>x</A>"
	 * becomes "<A>x</A>".
	 */
	private String getXMLText(Node paramNode) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(10240);
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
			trans.setOutputProperty(OutputKeys.ENCODING, "GB2312");
			trans.transform(new DOMSource(paramNode), new StreamResult(bos));
		} catch (Exception e) {
			errorlog("", e);
			debuglog("", e);
		}

		String source = new String(bos.toByteArray(), Charset.forName("GB2312"));

		source = source.substring(source.indexOf('>'));

		source = source.substring(source.indexOf('<'));
		return zryTrans(source);
	}

	// Expands self-closing tags into an explicit end tag
	private String zryTrans(String source) {
		int i=0;
		// Each pass replaces the first "/>" left in the string, which is the one found at i
		// because earlier ones are already expanded. The tag name runs from the preceding '<' to a
		// space inside the tag or to the "/>", so "<a x=\"1\"/>" becomes "<a x=\"1\"></a>". The
		// loop stops on index 0 as well as on -1.
		while((i=source.indexOf("/>", i))>0){
			int begin=source.lastIndexOf('<',i);
			int space=source.indexOf(' ',begin);
			String name;
			if(space<i&&space>0){
				name=source.substring(begin+1,space);
			}else{
				name=source.substring(begin+1,i);
			}
			source=source.replaceFirst("/>","></"+name+">");
		}
		return source;
	}

	/**
	 * Any failure, including a null RSA result or a missing signing certificate, is logged and
	 * rethrown as XmlSignException.
	 */
	public String BJX_SignedDataXML_Sign(BjcaApiEngine engine, 
			SecurityEngine se, String XMLSource, long hDev,
			int sign_or_cert, String userpin, byte[] prikey, String mech,
			String digestmech) throws XmlSignException {
		HashUtil hash = new HashUtil(applicationName);
		RsaUtil rsa = new RsaUtil(applicationName);
		try {
			// These two cuts drop a leading XML declaration before parsing, so the input is
			// expected to begin with one.
			XMLSource = XMLSource.substring(XMLSource.indexOf(">"));
			XMLSource = XMLSource
					.substring(XMLSource.indexOf("<"), XMLSource.length());

			Document xmlDoc = getDocumentFromString(XMLSource.getBytes("UTF-8"));

			String sourceText = getXMLText(xmlDoc);

			// The digest covers this wrapper, so it must match, character for character, the one
			// verification rebuilds. Both sides call getBytes with the platform default charset.
			String objText = "<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">";
			objText += sourceText;
			objText += "</Object>";

			String DigestVal = hash.BJS_Hash(engine, 
					hDev, objText.getBytes(), objText.getBytes().length);

			String signedInfo = CreateSignStr(DigestVal);

			String signVal = rsa.BJK_RsaSign(engine, 
					signedInfo.getBytes(), hDev, sign_or_cert, userpin, prikey, mech,
					digestmech);

			if (signVal == null) {
				errorlog("Rsa签名出错!");
				debuglog("Rsa签名出错!");
				throw new Exception("Rsa签名出错!");
			}

			// The output declares GB2312, which is the charset the verify and info methods use to
			// turn the string back into bytes.
			String Signed = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";
			Signed += signedInfo;
			Signed += "<SignatureValue>";
			Signed += signVal;
			Signed += "</SignatureValue>";

			String certVal = se.getSignCertString();

			if (certVal == null) {
				errorlog("签名证书不存在！");
				debuglog("签名证书不存在！");
				throw new Exception("签名证书不存在！");
			}
			Signed += "<KeyInfo><X509Data><X509Certificate>";
			Signed += certVal;
			Signed += "</X509Certificate></X509Data></KeyInfo>";

			// Unlike the hashed wrapper, this Object carries no xmlns attribute; the verifier adds
			// it back when it rebuilds the wrapper from the inner content.
			Signed += "<Object id=\"TheFirstObjcet\">";
			Signed += sourceText;
			Signed += "</Object>";

			Signed += "</Signature>";

			return Signed;
		} catch (Exception e) {
			errorlog("xml签名出错！", e);
			debuglog("xml签名出错！", e);
			throw new XmlSignException("xml签名出错！");
		}
	}

	/**
	 * Returns false on a digest mismatch without checking the signature; parse or crypto errors
	 * become XmlVerifySignException.
	 */
	public boolean BJX_SignedDataXML_Verify(BjcaApiEngine engine, String DigestSignXML, long hDev)
			throws XmlVerifySignException {
		HashUtil hash = new HashUtil(applicationName);
		Base64Util base64 = new Base64Util(applicationName);
		RsaUtil rsa = new RsaUtil(applicationName);
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(DigestSignXML
					.getBytes("GB2312"));

			// The string is encoded as GB2312 to match the encoding declared by the signing
			// output.
			Document srcXML = db.parse(input);

			Node objNode = SelectNode(srcXML, "Signature/Object");

			String objText = "<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">";
			objText += getNodeText(objNode);
			objText += "</Object>";

			String DigestVal = hash.BJS_Hash(engine, 
					hDev, objText.getBytes(), objText.getBytes().length);

			Node DigestNode = SelectNode(srcXML,
					"Signature/SignedInfo/Reference/DigestValue");
			String digest = getNodeText(DigestNode);

			// The comparison ignores case; the logs record both values.
			if (DigestVal.compareToIgnoreCase(digest) != 0) {
				errorlog("hash error.new hash is " + DigestVal);
				debuglog("hash error.new hash is " + DigestVal);
				errorlog("old hash is " + digest);
				debuglog("old hash is " + digest);
				return false;
			}

			Node signedInfoNode = SelectNode(srcXML,
					"Signature/SignedInfo");
			// The parser writes empty elements as "<X/>", and getXMLText expands them again. This
			// keeps the explicit end tags that CreateSignStr wrote, so the bytes verified can
			// match the bytes that were signed.
			String signedInfoText = getXMLText(signedInfoNode);
			Node certNode = SelectNode(srcXML,
					"Signature/KeyInfo/X509Data/X509Certificate");
			String certB64 = getNodeText(certNode);

			Node signnode = SelectNode(srcXML, "Signature/SignatureValue");
			String signB64 = getNodeText(signnode);

			// The certificate is decoded from Base64 to raw bytes, while the signature value is
			// passed on still Base64-encoded.
			byte[] cert = base64.BJS_DecodeBase64(certB64);

			return rsa.BJK_RsaVerify(engine, signedInfoText.getBytes(), signB64, cert,
					hDev);
		} catch (Exception e) {
			errorlog("xml验签名出错！", e);
			debuglog("xml验签名出错！", e);
			throw new XmlVerifySignException("xml验签名出错！");
		}
	}

	/**
	 * info selects the part returned: 1 Object content, 2 DigestValue, 3 SignatureValue, 4
	 * certificate Base64, 5 digest algorithm URI, 6 signature algorithm URI; any other value
	 * returns null. Only SAX and IO failures are wrapped in GetXMLSignInfoException.
	 */
	public String BJX_getXMLSignatureInfo(String XMLSignature, int info)
			throws GetXMLSignInfoException {
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(XMLSignature
					.getBytes("GB2312"));

			Document xmlDoc = db.parse(input);

			String retVal = null;

			switch (info) {
			case 6: {
				Node p_SignatureMethodNode = SelectNode(xmlDoc,
						"Signature/SignedInfo/SignatureMethod");

				retVal = getAttributeText(p_SignatureMethodNode, "Algorithm");
			}
				break;

			case 5: {
				Node p_DigestMethodNode = SelectNode(xmlDoc,
						"Signature/SignedInfo/Reference/DigestMethod");

				retVal = getAttributeText(p_DigestMethodNode, "Algorithm");
			}
				break;

			case 4: {
				Node p_pubkeynode = SelectNode(xmlDoc,
						"Signature/KeyInfo/X509Data/X509Certificate");

				String pubkey = getNodeText(p_pubkeynode);

				retVal = pubkey;
			}
				break;

			case 3: {
				Node p_valnode = SelectNode(xmlDoc, "Signature/SignatureValue");

				String Signvalue = getNodeText(p_valnode);

				retVal = Signvalue;
			}
				break;

			case 2: {
				Node DigestNode = SelectNode(xmlDoc,
						"Signature/SignedInfo/Reference/DigestValue");

				String digest = getNodeText(DigestNode);

				retVal = digest;
			}
				break;

			case 1: {
				Node objNode = SelectNode(xmlDoc, "Signature/Object");

				retVal = getNodeText(objNode);
			}
				break;

			default:
				retVal = null;
				break;
			}

			return retVal;
		} catch (SAXException e) {
			errorlog("获取XML签名信息出错！", e);
			debuglog("获取XML签名信息出错！", e);
			throw new GetXMLSignInfoException("获取XML签名信息出错！");
		} catch (IOException e) {
			errorlog("获取XML签名信息出错！", e);
			debuglog("获取XML签名信息出错！", e);
			throw new GetXMLSignInfoException("获取XML签名信息出错！");
		}
	}

	/**
	 * Parses the bytes with the shared builder; parse and IO errors propagate to the caller.
	 */
	public Document getDocumentFromString(byte[] xmlText) throws IOException,
			SAXException {
		ByteArrayInputStream input = new ByteArrayInputStream(xmlText);
		Document tmp = null;
		tmp = db.parse(input);
		return tmp;
	}

	/**
	 * If the node holds Signature/SignedInfo, it returns the whole Signature element serialised,
	 * with the xmldsig namespace added to SignedInfo when it lacks one. Otherwise it returns the
	 * node's own inner content.
	 */
	public String getObjText(Node XMLObjNode) {
		String retVal = null;
		Node objNode = SelectNode(XMLObjNode, "Signature/SignedInfo");
		if (objNode == null) {
			retVal = getNodeText(XMLObjNode);
		}else{
			retVal = getXMLText(SelectNode(XMLObjNode,"Signature"));
			// Make sure SignedInfo carries the xmldsig namespace
			if (retVal.indexOf("<SignedInfo xmlns") < 0) {
				// replaceAll changes every "<SignedInfo" occurrence in the text, not just the
				// first.
				retVal = retVal.replaceAll("<SignedInfo", "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\"");
			}
			retVal = zryTrans(retVal);
		}
		return retVal;
	}

	/**
	 * Shared by every parse in this object; DocumentBuilder is not guaranteed to be thread-safe,
	 * so one instance should not parse from several threads at once.
	 */
	DocumentBuilder db;

}
