/*
 * Builds enveloping XML signatures in the W3C XML-DSig layout as plain strings, checks them, and
 * reads fields back out of them. Signing hashes the caller's XML wrapped in a namespaced Object
 * element and puts the Base64 digest into a fixed SignedInfo block. It RSA-signs that block and
 * appends the signature value, the signer's certificate and the original content. Verification
 * parses the result with JDOM, rebuilds the same Object wrapper, compares digests, and
 * RSA-verifies the re-serialized SignedInfo against the embedded certificate. zryTrans rewrites
 * serialized XML so that parser output matches the hand-built strings byte for byte.
 */
package cn.org.bjca.java.utils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import cn.org.bjca.exception.GetXMLSignInfoException;
import cn.org.bjca.exception.XmlSignException;
import cn.org.bjca.exception.XmlVerifySignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.java.security.SecurityEngine;
import cn.org.bjca.security.SecurityEngineDeal;
import cn.org.bjca.utils.Base64Util;
import cn.org.bjca.utils.HashUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.fenvavia.jce.interfaces.P11Interface;
import org.xml.sax.SAXException;

public class XMLSignUtil extends SuperUtil
{
  /**
   * Parser for the DOM-based methods; it is created lazily only in signedDataXML_Verify_old, so
   * getDocumentFromString_old relies on that method having run first.
   */
  DocumentBuilder db;

  /**
   * Returns the SignedInfo element that gets RSA-signed, with the Base64 digest inserted into
   * DigestValue. The algorithm URIs are literal text. Every element is written with an explicit
   * end tag, so that re-serializing the parsed element through zryTrans during verification gives
   * back the same bytes.
   */
  private String CreateSignStr(String hash)
  {
    String xmlStr = "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";

    xmlStr = xmlStr + "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"></CanonicalizationMethod>";

    xmlStr = xmlStr + "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"></SignatureMethod>";

    xmlStr = xmlStr + "<Reference URI=\"#TheFirstObjcet\">";

    xmlStr = xmlStr + "<Transforms>";

    xmlStr = xmlStr + "<Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments\"></Transform>";

    xmlStr = xmlStr + "</Transforms>";

    xmlStr = xmlStr + "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"></DigestMethod>";

    xmlStr = xmlStr + "<DigestValue>";

    xmlStr = xmlStr + hash;

    xmlStr = xmlStr + "</DigestValue>";

    xmlStr = xmlStr + "</Reference>";

    xmlStr = xmlStr + "</SignedInfo>";

    return xmlStr;
  }

  /**
   * DOM counterpart of SelectNode; the walk starts at the node passed in, so when given a Document
   * the path must begin with the root name, for example "Signature/SignedInfo".
   */
  private org.w3c.dom.Node selectNode_old(org.w3c.dom.Node root, String NodePathStr)
  {
    org.w3c.dom.Node theNode = root;
    String[] NodeStr = NodePathStr.split("/");
    int i = 0;

    for (i = 0; i < NodeStr.length; ++i) {
      int j = 0;

      org.w3c.dom.NodeList Nodes = theNode.getChildNodes();

      for (j = 0; j < Nodes.getLength(); ++j) {
        if (Nodes.item(j).getNodeName().compareToIgnoreCase(NodeStr[i]) == 0) {
          theNode = Nodes.item(j);
          break;
        }
      }

      // The inner loop breaks early only on a match, so j below the child count means this step
      // found a node; otherwise the whole lookup yields null.
      if (j != Nodes.getLength()) {
        continue;
      }
      theNode = null;
      break;
    }

    return theNode;
  }

  /**
   * Walks a '/'-separated path below root, taking at each step the first child whose name matches
   * ignoring case. From the Signature root, "SignedInfo/Reference/DigestValue" descends three
   * levels. The root's own name is not part of the path, and null comes back as soon as a step has
   * no match.
   */
  private Element SelectNode(Element root, String NodePathStr)
  {
    Element theNode = root;
    String[] NodeStr = NodePathStr.split("/");
    int i = 0;

    for (i = 0; i < NodeStr.length; ++i) {
      int j = 0;

      List Nodes = theNode.getChildren();

      for (j = 0; j < Nodes.size(); ++j) {
        if (((Element)Nodes.get(j)).getName().compareToIgnoreCase(NodeStr[i]) == 0) {
          theNode = (Element)Nodes.get(j);
          break;
        }
      }

      if (j != Nodes.size()) {
        continue;
      }
      theNode = null;
      break;
    }

    return theNode;
  }

  /**
   * Returns null when the attribute is absent.
   */
  private String getAttributeText(Element root, String attributeNameStr)
  {
    return root.getAttributeValue(attributeNameStr);
  }

  /**
   * Returns the raw text between the Object start tag and the last "</Object>", without parsing.
   */
  private String getOriginalData_old(String xmlStr) {
    String xmlStrTemp = xmlStr;

    String objStr = "<Object id=\"TheFirstObjcet\">";

    int index = xmlStrTemp.indexOf(objStr);

    // 28 is the length of objStr, so the substring begins just after the start tag.
    xmlStrTemp = xmlStrTemp.substring(index + 28);

    index = xmlStrTemp.lastIndexOf("</Object>");

    return xmlStrTemp.substring(0, index);
  }

  /**
   * Serializes the element in compact format and keeps only what lies between the end of its start
   * tag and the start of its last closing tag. For example, "<a x=\"1\">abc</a>" yields "abc".
   * Self-closing children inside are then expanded by zryTrans.
   */
  private String getNodeText(Element root) {
    String xmlString = "";
    try
    {
      Format format = Format.getCompactFormat();
      XMLOutputter outputer = new XMLOutputter(format);
      xmlString = outputer.outputString(root);
    } catch (Exception e) {
      errorlog("Exception in getNodeText ", e);
      debuglog("Exception in getNodeText");
    }

    int index = xmlString.indexOf('>');
    String CertTemp = xmlString.substring(index + 1);

    index = CertTemp.lastIndexOf('<');

    CertTemp = CertTemp.substring(0, index);
    CertTemp = zryTrans(CertTemp);
    return CertTemp;
  }

  /**
   * Same tag-stripping as getNodeText, but with the outputter's default format, so the inner
   * whitespace is not compacted.
   */
  private String getNodeText_noFormatContent(Element root)
  {
    String xmlString = "";
    try {
      XMLOutputter outputer = new XMLOutputter();
      xmlString = outputer.outputString(root);
    } catch (Exception e) {
      errorlog("Exception in getNodeText_noFormatContent XMLSignUtil", e);
      debuglog("Exception in getNodeText_noFormatContent XMLSignUtil");
    }

    int index = xmlString.indexOf('>');
    String CertTemp = xmlString.substring(index + 1);

    index = CertTemp.lastIndexOf('<');

    CertTemp = CertTemp.substring(0, index);
    CertTemp = zryTrans(CertTemp);
    return CertTemp;
  }

  /**
   * Transformer output starts with an XML declaration, so two '>' are skipped: the declaration and
   * the element's own start tag. The last '<' then cuts off its end tag.
   */
  private String getNodeText_old(org.w3c.dom.Node NodeToSign)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream(10240);

    String XMLstring = "";
    try {
      Transformer transformer = TransformerFactory.newInstance()
        .newTransformer();

      transformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");

      transformer.transform(new DOMSource(NodeToSign), new StreamResult(out));
    } catch (Exception e) {
      errorlog(
        "Exception in return character string without endpoint node , xml signature", 
        e);
      debuglog(
        "Exception in return character string without endpoint node , xml signature");
    }

    XMLstring = out.toString();

    int index = XMLstring.indexOf('>');
    String CertTemp = XMLstring.substring(index + 1);

    index = CertTemp.indexOf('>');
    String CertTemp1 = CertTemp.substring(index + 1);

    index = CertTemp1.lastIndexOf('<');

    CertTemp1 = CertTemp1.substring(0, index);
    CertTemp1 = zryTrans(CertTemp1);
    return CertTemp1;
  }

  /**
   * Returns the whole element, tags included, compactly serialized and normalized by zryTrans;
   * verification signs against this form of SignedInfo.
   */
  private String getXMLTextByElement(Element root) {
    String xmlString = "";
    try {
      Format outFormat = Format.getCompactFormat();
      XMLOutputter outputer = new XMLOutputter(outFormat);
      xmlString = outputer.outputString(root);
    } catch (Exception e) {
      errorlog("Exception in getXMLTextByElement XMLSignUtil", e);
      debuglog("Exception in getXMLTextByElement XMLSignUtil");
    }

    xmlString = zryTrans(xmlString);
    return xmlString;
  }

  private String getXMLTextByElement_noFormat(Element root)
  {
    String xmlString = "";
    try {
      XMLOutputter outputer = new XMLOutputter();
      xmlString = outputer.outputString(root);
    } catch (Exception e) {
      errorlog("Exception in getXMLTextByElement_noFormat XMLSignUtil", e);
      debuglog("Exception in getXMLTextByElement_noFormat XMLSignUtil");
    }

    xmlString = zryTrans(xmlString);
    return xmlString;
  }

  /**
   * Keeps the text from the first '>' onward and then from the next '<', which drops the XML
   * declaration and leaves the element with its tags.
   */
  private String getXMLText_old(org.w3c.dom.Node NodeToSign)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream(10240);

    String XMLstring = "";
    try {
      Transformer transformer = TransformerFactory.newInstance()
        .newTransformer();

      transformer.setOutputProperty(OutputKeys.ENCODING, "GB2312");

      transformer.transform(new DOMSource(NodeToSign), new StreamResult(out));
    } catch (Exception e) {
      errorlog("Exception in getXMLText_old XMLSignUtil", e);
      debuglog("Exception in getXMLText_old XMLSignUtil");
    }

    XMLstring = out.toString();

    int index = XMLstring.indexOf('>');
    String CertTemp = XMLstring.substring(index);

    index = CertTemp.indexOf('<');
    String CertTemp1 = CertTemp.substring(index);
    CertTemp1 = zryTrans(CertTemp1);
    return CertTemp1;
  }

  /**
   * Wraps any output failure in a plain Exception that carries the cause's message.
   */
  public static String jDomToXmlStr(Document doc)
    throws Exception
  {
    String xmlStr;
    StringWriter out = new StringWriter();
    try {
      XMLOutputter outputer = new XMLOutputter();
      outputer.output(doc, out);
      xmlStr = out.toString();
    }
    catch (Exception e) {
      throw new Exception("JDom convert to XML string fail" + 
        e.getMessage());
    }

    return xmlStr;
  }

  public static String jDomToXmlStr_noHead(Document doc)
    throws Exception
  {
    String xmlStr;
    StringWriter out = new StringWriter();
    try {
      XMLOutputter outputer = new XMLOutputter();
      outputer.output(doc, out);
      xmlStr = out.toString();
      // Same trick as getXMLText_old: skip past the first '>' (the declaration) and then to the
      // next '<', so the result begins at the root start tag.
      int index = xmlStr.indexOf(">");
      xmlStr = xmlStr.substring(index);
      index = xmlStr.indexOf("<");
      xmlStr = xmlStr.substring(index);
    }
    catch (Exception e)
    {
      throw new Exception("JDom convert to XML string fail" + 
        e.getMessage());
    }

    return xmlStr;
  }

  /**
   * Demonstration run with the "purejava" engine: sign a fragment, verify it, and print fields 1
   * to 6 of BJX_getXMLSignatureInfo.
   */
  public static void main(String[] args)
  {
    try
    {
        SecurityEngineDeal securityEngine=SecurityEngineDeal.getInstance("purejava") ;

    	String signXMLDStr = securityEngine.signDataXML("<sss><a>\u65fb\u73fa\u73a5\u5f22\u52bc\u749f\u7424\u8d5f\u5586\u5803\u7fc0\u74a0\u7526\u8653\u794e\u97e1\u8283\u6fdb\u6607</a>");
    	System.out.println(signXMLDStr);
        boolean verify = securityEngine.verifySignedDataXML(signXMLDStr);
        System.out.println(verify);
        for(int i=1; i<7; i++)
        {
            System.out.println(securityEngine.getXMLSignatureInfo(signXMLDStr, i)); 
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns the full enveloping signature document. NID_sha selects the hash that is applied to
   * the content and passed on to the RSA signer. The key material arguments are handed to RsaUtil
   * unchanged, and the certificate comes from Se. Any failure is logged and replaced by
   * XmlSignException, so callers do not see the original cause.
   */
  public String BJX_SignedDataXML_Sign(SecurityEngine Se, String OriginalXML, long NID_sha, int keysize, byte[] pin, String container, String signcertdn, PrivateKey pr, P11Interface p, byte[] index, byte[] serverflag)
    throws Exception
  {
    HashUtil util = new HashUtil(this.applicationName);
    RsaUtil rutil = new RsaUtil(this.applicationName);
    Base64Util base = new Base64Util(this.applicationName);
    String CertTemp1 = null;
    try
    {
      // Drops everything up to and including the first tag (normally the XML declaration), keeping
      // the text from the next '<' on.
      CertTemp1 = OriginalXML.substring(OriginalXML.indexOf(">"));
      CertTemp1 = CertTemp1.substring(CertTemp1.indexOf("<"));
      // Content that does not already contain the XML-DSig namespace is parsed and re-serialized
      // with the default format, so verification sees the same text after its own parse.
      if (CertTemp1.indexOf("http://www.w3.org/2000/09/xmldsig#") == -1) {
        Document doc = getDocumentFromString(CertTemp1.getBytes("UTF-8"));
        Element xmlRoot = doc.getRootElement();
        CertTemp1 = getXMLTextByElement_noFormat(xmlRoot);
        debuglog("Formate the xml content before signature ,formate result == ");
        debuglog(CertTemp1);
      }

      // The digest covers this namespaced wrapper and not the bare Object written below;
      // verification must build exactly the same wrapper. getBytes() without a charset uses the
      // platform default encoding.
      byte[] inputVal = ("<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">" + 
        CertTemp1 + "</Object>")
        .getBytes();

      String HashVal = base.BJS_EncodeBase64(util.BJS_HashBytes(
        NID_sha, inputVal));

      String signedInfo = CreateSignStr(HashVal);

      // SignedInfo is already hashed by RsaUtil under NID_sha here; the "NoHash" call receives the
      // raw SignedInfo bytes.
      byte[] btSignedInfoVal = 
        rutil.BJK_RsaSignNoHash(signedInfo.getBytes(), NID_sha, keysize, pin, container, signcertdn, pr, p, 
        index, 
        serverflag);

      String SignatureValue = base.BJS_EncodeBase64(btSignedInfoVal);

      if (SignatureValue == null) {
        throw new Exception("Exception in signature by rsa,xml signature!");
      }
      // The header declares GB18030, which is the encoding the verify and info methods use when
      // they turn the string back into bytes for parsing.
      String xmlSignValue = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";
      xmlSignValue = xmlSignValue + signedInfo;
      xmlSignValue = xmlSignValue + "<SignatureValue>";
      xmlSignValue = xmlSignValue + SignatureValue;
      xmlSignValue = xmlSignValue + "</SignatureValue>";
      String SignCert = Se.getSignCertString();
      if (SignCert == null) {
        throw new Exception("Signature certificate is inexistence!");
      }
      xmlSignValue = xmlSignValue + "<KeyInfo><X509Data><X509Certificate>";
      xmlSignValue = xmlSignValue + SignCert;
      xmlSignValue = xmlSignValue + "</X509Certificate></X509Data></KeyInfo>";
      xmlSignValue = xmlSignValue + "<Object id=\"TheFirstObjcet\">";
      xmlSignValue = xmlSignValue + CertTemp1;
      xmlSignValue = xmlSignValue + "</Object></Signature>";
      return xmlSignValue;
    }
    catch (Exception e) {
      // Errors from any step, including a missing certificate, end here.
      errorlog("Exception in signing the xml,xml signature!", e);
      debuglog("Exception in signing the xml,xml signature!");
    }throw new XmlSignException("Exception in signature,xml signature!");
  }

  /**
   * Returns false on a digest mismatch or a failed RSA check, and throws XmlVerifySignException if
   * anything throws. Both the content hash and the signature check use NID_sha, which must match
   * the value used at signing.
   */
  public boolean BJX_SignedDataXML_Verify(String signedDataXML, long NID_sha)
    throws Exception
  {
    HashUtil util = new HashUtil(this.applicationName);

    Base64Util base = new Base64Util(this.applicationName);

    RsaUtil rutil = new RsaUtil(this.applicationName);
    try
    {
      Document document = getDocumentFromString(signedDataXML.getBytes("GB18030"));
      Element root = document.getRootElement();

      // This parsed form of the content is used only when the string lacks the XML-DSig namespace;
      // signatures from BJX_SignedDataXML_Sign always contain it.
      String oldSignString = getNodeText_noFormatContent(SelectNode(root, "Object"));

      String CertTemp = signedDataXML;

      if (CertTemp.indexOf("http://www.w3.org/2000/09/xmldsig#") != -1)
      {
        String objStr = "<Object id=\"TheFirstObjcet\">";
        int index = CertTemp.indexOf(objStr);
        // 28 skips the exact text "<Object id=\"TheFirstObjcet\">", so the raw content is read
        // unparsed, as it was hashed.
        CertTemp = CertTemp.substring(index + 28);
        index = CertTemp.lastIndexOf("</Object>");

        oldSignString = CertTemp.substring(0, index);
        debuglog("Deal with original xml before verfying xmlSignValue,result == ");
        debuglog(oldSignString);
      }

      // Must match the wrapper in BJX_SignedDataXML_Sign character for character, or the digests
      // differ.
      String inputXML = "<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">" + 
        oldSignString + 
        "</Object>";
      byte[] inputVal = inputXML.getBytes();

      String inputHash = base.BJS_EncodeBase64(util.BJS_HashBytes(
        NID_sha, inputVal));

      String DigVal = getNodeText(SelectNode(root, "SignedInfo/Reference/DigestValue"));

      // Both sides are Base64 text, and they are compared ignoring case.
      if (inputHash.compareToIgnoreCase(DigVal) != 0) {
        debuglog("hash error.new hash is " + inputHash);
        debuglog("old hash is " + DigVal);
        return false;
      }

      // SignedInfo is verified as re-serialized here, not as it appears in the input string, which
      // is why CreateSignStr writes its elements in zryTrans form.
      String signedinfo = getXMLTextByElement(SelectNode(root, "SignedInfo"));

      String x509valueString = getNodeText(SelectNode(root, "KeyInfo/X509Data/X509Certificate"));

      String SignValueString = getNodeText(SelectNode(root, "SignatureValue"));

      byte[] x509valueinput = base.BJS_DecodeBase64(x509valueString);
      byte[] SignValueinput = base.BJS_DecodeBase64(SignValueString);
      boolean flag = rutil.BJK_RsaVerifyNoHash(signedinfo.getBytes(), 
        SignValueinput, x509valueinput, NID_sha);

      return flag;
    }
    catch (Exception e) {
      errorlog(
        "Exception in verfying the signature of xml,xml signature!", e);
      debuglog("Exception in verfying the signature of xml,xml signature!");
    }throw new XmlVerifySignException(
      "Exception in verfying the signature of xml,xml signature!");
  }

  /**
   * Selects one field by INFOID: 1 original content, 2 digest value, 3 signature value, 4 Base64
   * certificate, 5 digest algorithm URI, 6 signature algorithm URI. Any other number returns null.
   * Only IOException is replaced by GetXMLSignInfoException; other exceptions propagate unchanged.
   */
  public String BJX_getXMLSignatureInfo(String SignedXMLData, int INFOID)
    throws Exception
  {
    try {
      Document document = getDocumentFromString(SignedXMLData.getBytes("GB18030"));
      Element root = document.getRootElement();

      String RetString = null;
      switch (INFOID) {
      case 1:
        // Same raw extraction as in verification, so the content comes back exactly as it was
        // signed.
        if (SignedXMLData.indexOf("http://www.w3.org/2000/09/xmldsig#") != -1)
        {
          String CertTemp = SignedXMLData;
          String objStr = "<Object id=\"TheFirstObjcet\">";
          int index = CertTemp.indexOf(objStr);
          CertTemp = CertTemp.substring(index + 28);
          index = CertTemp.lastIndexOf("</Object>");

          RetString = CertTemp.substring(0, index);
        }
        else
        {
          RetString = getNodeText(SelectNode(root, 
            "Object"));
          debuglog(
            "Get XMLSignature infomation, original text == ");
          debuglog(RetString);
        }

        break;
      case 2:
        RetString = 
          getNodeText(
          SelectNode(root, "SignedInfo/Reference/DigestValue"));
        break;
      case 3:
        RetString = 
          getNodeText(
          SelectNode(root, "SignatureValue"));
        break;
      case 4:
        RetString = 
          getNodeText(
          SelectNode(root, "KeyInfo/X509Data/X509Certificate"));
        break;
      case 5:
        RetString = 
          getAttributeText(
          SelectNode(root, "SignedInfo/Reference/DigestMethod"), 
          "Algorithm");
        break;
      case 6:
        RetString = 
          getAttributeText(
          SelectNode(root, "SignedInfo/SignatureMethod"), 
          "Algorithm");
      }

      return RetString;
    }
    catch (IOException e) {
      errorlog(
        "IOException in get xml signature infomation!", e);
      debuglog("IOException in get xml signature infomation!");
    }throw new GetXMLSignInfoException(
      "IOException in get xml signature infomation!");
  }

  public XMLSignUtil(String applicationName)
  {
    super(applicationName);
  }

  /**
   * Parses bytes into a JDOM Document with the Xerces SAX parser; the encoding comes from the
   * bytes and their XML declaration.
   */
  public Document getDocumentFromString(byte[] doc)
    throws Exception
  {
    ByteArrayInputStream in = new ByteArrayInputStream(doc);
    SAXBuilder builder = new SAXBuilder(
      "org.apache.xerces.parsers.SAXParser");
    // do not resolve external entities or DTDs from the input
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    Document document = builder.build(in);
    return document;
  }

  public org.w3c.dom.Document getDocumentFromString_old(byte[] doc)
    throws IOException, SAXException
  {
    ByteArrayInputStream in = new ByteArrayInputStream(doc);

    return this.db.parse(in);
  }

  /**
   * DOM-based verification fixed to hash identifier 1, parsing the input as GBK. It returns false
   * instead of throwing on every failure.
   */
  public boolean signedDataXML_Verify_old(String signedDataXML)
  {
    try
    {
      HashUtil util = new HashUtil(this.applicationName);
      RsaUtil rutil = new RsaUtil(this.applicationName);
      Base64Util base = new Base64Util(this.applicationName);
      ByteArrayInputStream in = new ByteArrayInputStream(
        signedDataXML.getBytes("GBK"));

      // Creates the shared parser on first use with external entities disabled, and reuses it
      // afterwards.
      if (this.db == null) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        this.db = dbf.newDocumentBuilder();
      }
      org.w3c.dom.Document document = this.db.parse(in);

      selectNode_old(document, 
        "Signature/Object");

      String inputXML = "<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">" + 
        getOriginalData_old(signedDataXML) + 
        "</Object>";
      byte[] inputVal = inputXML.getBytes();

      // A null hash result is reported as a failed verification.
      String inputHash = base.BJS_EncodeBase64(util.BJS_HashBytes(1L, inputVal));

      if (inputHash == null) {
        errorlog("Exception in verifying xml signature of hash operation, old interface");
        debuglog("Exception in verifying xml signature of hash operation, old interface");

        return false;
      }

      org.w3c.dom.Node theNode = selectNode_old(document, 
        "Signature/SignedInfo/Reference/DigestValue");

      String DigVal = getNodeText_old(theNode);

      if (inputHash.compareToIgnoreCase(DigVal) != 0) {
        debuglog("hash error.new hash is " + inputHash);
        debuglog("old hash is " + DigVal);
        debuglog("xml is " + inputXML);

        System.out.println("hash error.new hash is " + inputHash);
        System.out.println("old hash is " + DigVal);
        System.out.println("xml is " + inputXML);

        return false;
      }

      theNode = selectNode_old(document, "Signature/SignedInfo");
      String signedinfo = getXMLText_old(theNode);

      theNode = selectNode_old(document, 
        "Signature/KeyInfo/X509Data/X509Certificate");
      String x509valueString = getNodeText_old(theNode);

      theNode = selectNode_old(document, "Signature/SignatureValue");
      String SignValueString = getNodeText_old(theNode);

      byte[] x509valueinput = base.BJS_DecodeBase64(x509valueString);
      byte[] SignValueinput = base.BJS_DecodeBase64(SignValueString);
      boolean flag = rutil.BJK_RsaVerifyNoHash(signedinfo.getBytes(), 
        SignValueinput, x509valueinput, 1L);

      return flag;
    } catch (Exception e) {
      errorlog("Exception in verifying xml signature, old interface", e);
    }debuglog("Exception in verifying xml signature, old interface");

    return false;
  }

  /**
   * Expands each self-closing tag into a start and end pair, then removes spaces before '>'. For
   * example, "<a />" becomes "<a ></a>" and then "<a></a>". The loop always searches from position
   * 0; replaceFirst rewrites the first "/>" left in the string, which is the one just found.
   */
  private String zryTrans(String SrcString)
  {
    int index_beigin = 0;
    while (true)
    {
      int index_end = SrcString.indexOf("/>", index_beigin);
      // Stops when no "/>" remains; a match at position 0 also ends the loop.
      if (index_end < 1) {
        break;
      }
      int index_tempBegin = SrcString.lastIndexOf('<', index_end);
      String Node0 = null;
      // The tag name ends at the first space when that space comes before "/>", so attributes are
      // left out of the end tag.
      int index_tempBegin1 = SrcString.indexOf(' ', index_tempBegin);
      if ((index_tempBegin1 < index_end) && (index_tempBegin1 > 0)) {
        Node0 = SrcString.substring(index_tempBegin + 1, index_tempBegin1);
      }
      else {
        Node0 = SrcString.substring(index_tempBegin + 1, index_end);
      }
      String reString = "></" + Node0 + ">";
      SrcString = SrcString.replaceFirst("/>", reString);
    }
    // Each pass removes one space from a run before '>', because the match needs the space right
    // next to '>'; three passes clear runs of up to three spaces, so "<a   >" becomes "<a>".
    SrcString = SrcString.replaceAll(" >", ">");
    SrcString = SrcString.replaceAll(" >", ">");
    SrcString = SrcString.replaceAll(" >", ">");
    return SrcString;
  }
}
