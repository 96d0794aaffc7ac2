/*
 * Builds and checks XML-DSig style signatures as plain strings. Signing hashes the source wrapped
 * in an Object element, puts the Base64 digest into a fixed SignedInfo template, RSA-signs that
 * template, and concatenates Signature, SignedInfo, SignatureValue, the certificate in KeyInfo,
 * and the Object holding the source. Verification parses the signed string, recomputes the digest
 * from the Object content and compares it with DigestValue, then RSA-verifies the re-serialized
 * SignedInfo against SignatureValue using the embedded certificate. Every JDOM serialization goes
 * through zryTrans, so self-closing tags come out as start and end pairs, as the template writes
 * them.
 */
package cn.org.bjca.jni.utils;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import bjcasafeapi.BjcaApiEngine;

import cn.org.bjca.exception.GetXMLSignInfoException;
import cn.org.bjca.exception.XmlSignException;
import cn.org.bjca.exception.XmlVerifySignException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.jni.security.SecurityEngine;
import cn.org.bjca.security.SecurityEngineDeal;
import cn.org.bjca.utils.Base64Util;

import lombok.SneakyThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

/**
 * 签名和验签方法
 */
public class XMLSignUtil  extends SuperUtil{
    /**
     * The applicationName kept by SuperUtil is passed on to each hash, RSA and Base64 helper
     * created in the signing and verification methods.
     */
    public XMLSignUtil(String applicationName) {
        super(applicationName);
    }
    /**
     * Only the digest varies; the algorithm URIs stay fixed whatever hashID is. These exact bytes
     * are what gets RSA-signed, and verification re-serializes the parsed SignedInfo, so any
     * change here affects both sides.
     */
    private String CreateSignStr(String draw){
        String  signedInfoStr;
        signedInfoStr = "<SignedInfo xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";
        signedInfoStr = signedInfoStr + "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"></CanonicalizationMethod>";
        signedInfoStr = signedInfoStr + "<SignatureMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#rsa-sha1\"></SignatureMethod>";
        signedInfoStr = signedInfoStr + "<Reference URI=\"#TheFirstObjcet\">";
        signedInfoStr = signedInfoStr + "<Transforms><Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments\"></Transform></Transforms>";
        signedInfoStr = signedInfoStr + "<DigestMethod Algorithm=\"http://www.w3.org/2000/09/xmldsig#sha1\"></DigestMethod>";
        signedInfoStr = signedInfoStr + "<DigestValue>";
        signedInfoStr = signedInfoStr + draw;
        signedInfoStr = signedInfoStr + "</DigestValue>";
        signedInfoStr = signedInfoStr + "</Reference></SignedInfo>";
        return signedInfoStr;

    }
    /**
     * Descends one path segment per level, taking the first child whose name matches ignoring
     * case; "KeyInfo/X509Data/X509Certificate" goes three levels below the root. A segment with no
     * matching child makes the whole result null.
     */
    private Element SelectNode(Element pnode,String NodePath){
        String[] sNodePath = NodePath.split("/");
        int i,j;
        List n;
        Element ntmp = pnode;
        for(i=0;i< sNodePath.length;i++){
            n = ntmp.getChildren();
            for(j=0;j<n.size();j++){
                if(((Element)n.get(j)).getName().compareToIgnoreCase(sNodePath[i]) == 0){
                    ntmp = (Element)n.get(j);
                    break;
                }
            }
            // The inner loop reaches j == n.size() only when it finished without a break, meaning
            // no child matched.
            if(j == n.size()){
                ntmp=null;
                break;
            }
        }
        return ntmp;


    }
    /**
     * JDOM returns null when the attribute is absent.
     */
    private String getAttributeText(Element pnode,String AttributePath){
        return pnode.getAttributeValue(AttributePath);
    }
    /**
     * Gives the inner content without the element's own tags: the compact output "<a>xyz</a>"
     * becomes "xyz". Compact format trims and normalizes whitespace, unlike
     * getNodeText_noFormatContent.
     */
    private String getNodeText(Element pnode){
        String rrr="";
        try{
            Format fmFormat = Format.getCompactFormat();
            XMLOutputter outputter;
            outputter = new XMLOutputter( fmFormat );
            rrr = outputter.outputString(pnode);
        }
        catch(Exception ex){
            errorlog("", ex);
            debuglog("", ex);
        }
        rrr = rrr.substring(rrr.indexOf('>') +1);
        rrr = rrr.substring(0,rrr.lastIndexOf('<'));
        return  zryTrans( rrr);
    }
    /**
     * Same inner-content extraction, but the default outputter keeps whitespace as parsed, so text
     * to be hashed keeps its original spacing.
     */
    private String getNodeText_noFormatContent(Element pnode){
        String rrr="";
        try{
            XMLOutputter outputter = new XMLOutputter();
            rrr = outputter.outputString(pnode);
        }
        catch(Exception ex){
            errorlog("", ex);
            debuglog("", ex);

        }

        rrr = rrr.substring(rrr.indexOf('>') +1);
        rrr = rrr.substring(0,rrr.lastIndexOf('<'));

        return   zryTrans(rrr);
    }
    /**
     * Keeps the element's own tags; verification uses it to rebuild the SignedInfo bytes that were
     * signed.
     */
    private String getXMLTextByElement(Element pnode){
        String rrr="";
        try{
            Format fmFormat = Format.getCompactFormat();
            XMLOutputter outputter;
            outputter = new XMLOutputter( fmFormat );
            rrr = outputter.outputString(pnode);
        }
        catch(Exception ex){
            errorlog("", ex);
            debuglog("", ex);
        }
        return zryTrans( rrr);
    }
    /**
     * Raw serialization of the whole element; signing uses it to normalize the source before
     * hashing.
     */
    private String getXMLTextByElement_noFormat(Element pnode){
        String rrr="";
        try{
            XMLOutputter outputter = new XMLOutputter();
            rrr = outputter.outputString(pnode);
        }
        catch(Exception ex){
            errorlog("", ex);
            debuglog("", ex);
        }
        return   zryTrans(rrr);
    }
    /**
     * jDom转换成xml字符串
     *
     * @param doc
     *            Document
     * @return String
     */
    @SneakyThrows
    public static String jDomToXmlStr(Document doc) {
        // Includes the XML declaration. @SneakyThrows lets the wrapping checked Exception escape
        // without a throws clause.
        StringWriter out = new StringWriter();
        try {
            XMLOutputter xmo = new XMLOutputter();
            xmo.output(doc, out);
        } catch (Exception e) {
            throw new Exception("JDom convert to XML string fail" + e.getMessage());
        }
        return out.toString();
    }

    @SneakyThrows
    public static String jDomToXmlStr_noHead(Document doc) {
        StringWriter out = new StringWriter();
        try {
            XMLOutputter xmo = new XMLOutputter();
            xmo.output(doc, out);
            String rr = out.toString();
            // Cuts from the end of the declaration to the next '<', so "<?xml ...?>" plus a line
            // break plus "<r/>" leaves "<r/>".
            rr = rr.substring(rr.indexOf(">"));
            rr = rr.substring(rr.indexOf("<"));
            return rr;
        } catch (Exception e) {
            throw new Exception("JDom convert to XML string fail" + e.getMessage());
        }
    }
    /**
     * Demonstration: signs, verifies, then prints data types 1 to 6, the same range
     * BJX_getXMLSignatureInfo handles.
     */
    public static void main(String[] args){
        try {
            SecurityEngineDeal bjssf = SecurityEngineDeal.getInstance("purejava");
            String signstr = bjssf.signDataXML("<sss><a>\u65fb\u73fa\u73a5\u5f22\u52bc\u749f\u7424\u8d5f\u5586\u5803\u7fc0\u74a0\u7526\u8653\u794e\u97e1\u8283\u6fdb\u6607</a>");
            System.out.println(signstr);
            boolean bk = bjssf.verifySignedDataXML(signstr);
            System.out.println(bk);
            for(int i=1;i<7;i++)
                System.out.println(bjssf.getXMLSignatureInfo(signstr, i));
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }



    // 将自闭合标签展开为成对的起止标签，并去掉 '>' 前的空格
    private String zryTrans( String sss){
        int i = 0;
        int i2;
        String rrr,xxx;
        for(;;){
            // The search resumes at the last match, because the text that replaced it contains no
            // "/>".
            i= sss.indexOf("/>", i);
            // Stops at -1 when none remain, and also when "/>" sits at index 0.
            if( i <1){
                break;
            }
            rrr = sss;
            // The tag name runs from just after the '<' before "/>" up to a space inside the tag
            // or up to "/>": "<a x=\"1\"/>" gives "a", and "<b/>" gives "b".
            i2 = rrr.lastIndexOf('<', i);
            int spa = rrr.indexOf(' ', i2);
            if(spa < i && spa >0){
                xxx = rrr.substring(++i2,spa);

            }
            else{
                xxx = rrr.substring(++i2,i);
            }
            // The first "/>" left in the string is the one at i, since every earlier one is
            // already expanded; "<a x=\"1\"/>" becomes "<a x=\"1\"></a>".
            sss = sss.replaceFirst("/>", "></"+xxx+">");
        }
        // Each pass removes one space before '>', so up to three trailing spaces go: "<a   >"
        // becomes "<a>".
        return  sss.replaceAll(" >", ">").replaceAll(" >", ">").replaceAll(" >", ">");
    }
    /**
     * 生成带签名的xml
     *
     * @param hashID
     *            Hash算法标识
     * @param srcXml
     *            原xml内容
     */
    @SneakyThrows
    public String BJX_SignedDataXML_Sign(
            BjcaApiEngine bjcaauthclient, SecurityEngine oSecFactObj, String srcXml, long hashID, int cerid,
            String cerpath, byte[] certificateBute, String containername, String pwd) {
        cn.org.bjca.utils.HashUtil shaHash = new cn.org.bjca.utils.HashUtil(applicationName);
        RsaUtil rsa = new RsaUtil(applicationName);
        Base64Util B64 = new Base64Util(applicationName);
        try {
            // Drops everything up to the first '>' and resumes at the next '<'; with a leading
            // declaration "<?xml ...?>\n<r>..." this leaves "<r>...".
            srcXml = srcXml.substring(srcXml.indexOf(">"));
            srcXml = srcXml.substring(srcXml.indexOf("<"));
            // A source without the xmldsig namespace URI is parsed and re-serialized so it is
            // hashed in the normalized form; a source that already contains it is signed as given.
            if(srcXml.indexOf("http://www.w3.org/2000/09/xmldsig#") == -1){
                Document doc = getDocumentFromString(srcXml.getBytes("UTF-8"));
                srcXml = getXMLTextByElement_noFormat(doc.getRootElement());
                debuglog("xml签名之前，对原文进行格式化处理，处理结果 == ");
                debuglog(srcXml);
            }
            // The digest covers the source inside an Object wrapper carrying the namespace and id,
            // encoded with the default charset. Verification rebuilds exactly this wrapper, so
            // both must change together.
            String signedInfoStr = CreateSignStr(B64.BJS_EncodeBase64(
                    shaHash.BJS_HashBytes(hashID, ("<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">"+srcXml+"</Object>")
                            .getBytes())));
            String signatureVal = rsa.BJK_RsaSign(bjcaauthclient,
                    signedInfoStr.getBytes(), hashID, cerid, cerpath,
                    certificateBute, containername, pwd);
            // This and every other failure in the try is logged and turned into XmlSignException,
            // with the original cause only in the log.
            if (signatureVal == null) {
                throw new Exception("Rsa签名出错!");
            }
            // The GB18030 declaration matches the charset verification and BJX_getXMLSignatureInfo
            // use to turn this string into bytes before parsing.
            String rs = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">";
            rs = rs + signedInfoStr;
            rs = rs + "<SignatureValue>";
            rs = rs + signatureVal;
            rs = rs + "</SignatureValue>";
            // Verification Base64-decodes this text as the DER certificate.
            String cerb64 = oSecFactObj.getSignCertString();
            if (null == cerb64) {
                throw new Exception("签名证书不存在！");
            }
            rs = rs
                    + "<KeyInfo><X509Data><X509Certificate>";
            rs = rs + cerb64;
            rs = rs + "</X509Certificate></X509Data></KeyInfo>";
            rs = rs + "<Object id=\"TheFirstObjcet\">";
            rs = rs + srcXml;
            rs = rs + "</Object>";
            rs = rs + "</Signature>";
            return rs;
        } catch (Exception ex) {
            errorlog("xml签名出错！", ex);
            debuglog("xml签名出错！", ex);
            throw new XmlSignException("xml签名出错！");

        }

    }

    /**
     * xml验签方法
     *
     * @throws XmlVerifySignException
     */
    @SneakyThrows
    public boolean BJX_SignedDataXML_Verify(
            BjcaApiEngine bjcaauthclient, String oSignedDataXml, long hashID){
        cn.org.bjca.utils.HashUtil shaHash = new cn.org.bjca.utils.HashUtil(applicationName);
        Base64Util B64 = new Base64Util(applicationName);
        RsaUtil rsa = new RsaUtil(applicationName);
        try {
            byte[] derCertificateArr;

            Document doc = null;
            Element rootElement = null;
            String sXMLStrData;
            // Decoded as GB18030 to match the declaration written by the signing method.
            doc = getDocumentFromString(oSignedDataXml.getBytes("GB18030"));
            rootElement = doc.getRootElement();

            Element objectElement = SelectNode(rootElement,"Object");
            sXMLStrData = getNodeText_noFormatContent(objectElement);
            // Every document built by the signing method has this URI on Signature, so for them
            // the content is the exact raw text between the Object start tag and the last
            // "</Object>", replacing the re-serialized value above.
            if(oSignedDataXml.indexOf("http://www.w3.org/2000/09/xmldsig#") != -1)  {
                sXMLStrData = oSignedDataXml.substring(oSignedDataXml.indexOf("<Object id=\"TheFirstObjcet\">")+"<Object id=\"TheFirstObjcet\">".length(),oSignedDataXml.lastIndexOf("</Object>"));
                debuglog("xml验证签名之前，对原文进行非格式化处理，处理结果 == ");
                debuglog(sXMLStrData);
            }
            sXMLStrData = B64.BJS_EncodeBase64(
                    shaHash.BJS_HashBytes(hashID, ("<Object xmlns=\"http://www.w3.org/2000/09/xmldsig#\" id=\"TheFirstObjcet\">"+sXMLStrData+"</Object>").getBytes()));
            String sXMLStrData2 = getNodeText(SelectNode(rootElement,"SignedInfo/Reference/DigestValue"));
            // The Base64 comparison ignores case; a mismatch returns false without any RSA check.
            if (sXMLStrData.compareToIgnoreCase( sXMLStrData2) != 0) {
                return false;
            }
            // The RSA check passes only if this compact re-serialization reproduces the bytes
            // produced by CreateSignStr at signing time.
            String xsiginfo = getXMLTextByElement(SelectNode(rootElement,"SignedInfo"));
            String cercon = getNodeText(SelectNode(rootElement,"KeyInfo/X509Data/X509Certificate"));
            String b64 = getNodeText(SelectNode(rootElement,"SignatureValue"));
            derCertificateArr = B64.BJS_DecodeBase64(cercon);
            return rsa.BJK_RsaVerify(bjcaauthclient,
                    (xsiginfo.getBytes()), b64, derCertificateArr, hashID);

        } catch (Exception ex) {
            errorlog("xml验签名出错！", ex);
            debuglog("xml验签名出错！", ex);
            // Any failure, including a missing node along a path, ends here as
            // XmlVerifySignException rather than false.
            throw new XmlVerifySignException("xml验签名出错！");

        }
    }

    /**
     * 获取xml中签名的各个数据部分
     */
    @SneakyThrows
    public String BJX_getXMLSignatureInfo(String signedvalue, int datatype) {
        try {
            Document doc = getDocumentFromString(signedvalue.getBytes("GB18030"));
            Element retElement = doc.getRootElement();
            Element objectElement = SelectNode(retElement,"Object");

            // 1 gives the source content, 2 DigestValue, 3 SignatureValue, 4 the Base64
            // certificate, 5 the digest algorithm URI, 6 the signature algorithm URI; any other
            // number returns null.
            switch (datatype) {
                case 1:
                    // Same raw substring rule as verification; the other branch uses compact
                    // serialization, which trims whitespace.
                    if(signedvalue.indexOf("http://www.w3.org/2000/09/xmldsig#") != -1){
                        signedvalue = signedvalue.substring(signedvalue.indexOf("<Object id=\"TheFirstObjcet\">") + "<Object id=\"TheFirstObjcet\">".length(),signedvalue.lastIndexOf("</Object>"));
                    }
                    else{
                        signedvalue = getNodeText(objectElement);
                        debuglog("xml签名值，获取原文信息  == ");
                        debuglog(signedvalue);
                    }
                    break;
                case 2:
                    signedvalue = getNodeText(SelectNode(retElement,"SignedInfo/Reference/DigestValue"));
                    break;
                case 3:
                    signedvalue = getNodeText(SelectNode(retElement,"SignatureValue"));
                    break;
                case 4:

                    signedvalue = getNodeText(SelectNode(retElement,"KeyInfo/X509Data/X509Certificate"));
                    break;
                case 5:
                    signedvalue = getAttributeText(SelectNode(retElement,"SignedInfo/Reference/DigestMethod"),"Algorithm");
                    break;
                case 6:
                    signedvalue = getAttributeText(SelectNode(retElement,"SignedInfo/SignatureMethod"),"Algorithm");
                    break;
                default:
                    signedvalue = null;
                    break;
            }
            return signedvalue;
        } catch (Exception ex) {

            errorlog("获取XML签名信息出错！", ex);
            debuglog("获取XML签名信息出错！", ex);
            throw new GetXMLSignInfoException("获取XML签名信息出错！");
        }
    }
    public  Document getDocumentFromString(byte[] bt) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(bt);
        // The parser is named by class, so Xerces must be on the classpath; a new builder per call
        // means no state is shared between parses.
        SAXBuilder sb = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
        // 不解析外部实体和外部DTD
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = sb.build(bais);
        return doc;
    }
}
