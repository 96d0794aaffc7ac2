/*
 * Converts an old-format XML configuration, whose root has Cert and Trust sections, into the new
 * XML configuration, either merging into an existing new file (addNewXmlFromXml) or writing a
 * fresh one (convOldXml_noNew). The old document is parsed, getAllCert turns each available cert
 * into a CertContainerObject, and getAllTrust turns each trust entry into a TrustObject. The
 * create* builders then map those objects onto the same element layout ConversionOldPro produces.
 * getAllTrust also stores the VerifyTime text in the verifyTime field that createWebapps reads, so
 * it must run first on the same instance.
 */
package com.fenvavia.security.Util;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.framework.Log;
import cn.org.bjca.utils.GetPathUtil;

import com.fenvavia.security.SecurityEngineDeal_oldJni;
import com.fenvavia.security.valuebean.CertContainerObject;
import com.fenvavia.security.valuebean.TrustObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ConversionOldXml extends Log
{
    /**
     * Set only by getAllTrust when the Trust section has a VerifyTime child, keeping the last one
     * seen; createWebapps writes it into verifytime.
     */
    private String verifyTime;
    public ConversionOldXml(){}
    public ConversionOldXml(String traceName){super(traceName);}
    /*
     * 将旧xml配置文件中的配置追加到已存在的新xml配置文件中
     */
    public void addNewXmlFromXml()
    {
        try {
            // XmlConfig must be loaded before its root and lookup tables are used below; the root
            // is deep-copied, so only the copy is modified and written.
            XmlConfig.loadConfig();
            Element root = (Element)XmlConfig.root.clone();
            // This builder names the Xerces SAX driver, so that class must be on the class path;
            // convOldXml_noNew uses the default parser instead.
            SAXBuilder parser = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            FileInputStream in = new FileInputStream(GetPathUtil.getOldXMLConfigue());
            Document doc;
            // The input is closed whether or not parsing succeeds; the whole old document is then
            // held in memory.
            try {
                doc = parser.build(in);
            } finally {
                in.close();
            }
            Element e = doc.getRootElement();  
            List conts = getAllCert(e);
            List trusts=getAllTrust(e);
            // Inner elements are cloned to detach them from their wrappers, since JDOM will not
            // add an element that still has a parent.
            Element deviceElement=(Element)createDevices().getChild("device").clone();
            Element trustCertsElement=(Element)createTrustCerts(trusts).clone();
            // Only the first available cert is converted; if no cert in the old file has avail 1,
            // list.get(0) throws IndexOutOfBoundsException.
            Element certElement=(Element)createCerts(conts,trusts).getChild("cert").clone();
            Element webappElement=(Element)createWebapps(conts,trusts).getChild("webapp").clone();
            // The webapp is appended unconditionally; the cert, trust certs and device are added
            // only when missing.
            root.getChild("webapps").addContent(webappElement);
            // The container read back from the built cert is the id of the first available old
            // cert.
            String container=certElement.getChildText("container");
            Hashtable certs=XmlConfig.getListCerts();
            if(!certs.containsKey(container)){
                root.getChild("certs").addContent(certElement);
            }
           List trustList=trustCertsElement.getChildren("trustcert");
           Hashtable trustcerts=XmlConfig.getListTrustcerts();
           for(Iterator it=trustList.iterator();it.hasNext();){
               Element trust=(Element)it.next();
               String trustCertName=trust.getChildText("alias");
               // Trust certs are matched by alias, which is the old Trust child's element name.
               if(!trustcerts.containsKey(trustCertName)){
                   Element trustcert=(Element)trust.clone();
                   root.getChild("trustcerts").addContent(trustcert);
               }
           }
            if(!XmlConfig.getListDevices().containsKey("BJCASOFT")){
                root.getChild("devices").addContent(deviceElement);
            }
            Document Doc =  new Document(root);  
            Format format = Format.getCompactFormat();   
            format.setEncoding("gb2312");   
            format.setIndent("    "); 
            XMLOutputter outp = new XMLOutputter(format);  
            FileOutputStream out = new FileOutputStream(GetPathUtil.getXMLConfigue());
            try {
                outp.output(Doc , out);
            } finally {
                out.close();
            }
        } catch (Throwable t) {
            // Checked exceptions from parsing or writing pass through sneakyThrow unchanged.
            throw sneakyThrow(t);
        }
    }
    /**
     * Parses the old XML and writes a brand-new configuration with root bjcaroot holding version
     * 2, devices, trustcerts, certs and webapps in that order. XmlConfig is not consulted, and any
     * existing new file is overwritten.
     */
    public void convOldXml_noNew()
    {
        try {
            SAXBuilder parser = new SAXBuilder();
            FileInputStream in = new FileInputStream(GetPathUtil.getOldXMLConfigue());
            Document doc;
            try {
                doc = parser.build(in);
            } finally {
                in.close();
            }
            
            Element e = doc.getRootElement();  
            List conts = getAllCert(e);
            List trusts=getAllTrust(e);
            Element root = new Element("bjcaroot");
            Element versionElement=new Element("version");
            versionElement.setText("2");
            Element deviceElement=createDevices();
            Element trustCertsElement=createTrustCerts(trusts);
            Element certsElement=createCerts(conts,trusts);
            Element webappsElement=createWebapps(conts,trusts);
            root.addContent(versionElement);
            root.addContent(deviceElement);
            root.addContent(trustCertsElement);
            root.addContent(certsElement);
            root.addContent(webappsElement);
            Document Doc =  new Document(root);  
            Format format = Format.getCompactFormat();   
            format.setEncoding("gb2312");   
            format.setIndent("    "); 
            XMLOutputter outp = new XMLOutputter(format);  
            FileOutputStream out = new FileOutputStream(GetPathUtil.getXMLConfigue());
            try {
                outp.output(Doc , out);
            } finally {
                out.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a certs wrapper with one cert from the first CertContainerObject. Unlike the
     * properties variant, it fills subject, dept, issuer, trade type, the trustcert reference from
     * the cert's caType and both keynode serial numbers. avail and keytype stay fixed to 1 and
     * devicename to BJCASOFT.
     */
    public Element createCerts(List list,List tlist)
    {
        Element certsElement=new Element("certs");
        CertContainerObject certContainer=(CertContainerObject)list.get(0);
        Element certElement=new Element("cert");
        Element containerElement=new Element("container");
        containerElement.setText(certContainer.getId());
        Element uniqidElement=new Element("uniqid");
        uniqidElement.setText(certContainer.getUniqId());
        Element uniqIdOidElement=new Element("uniqidoid");
        uniqIdOidElement.setText(certContainer.getUniqIdOid());
        Element subjectnameElement=new Element("subjectname");
        subjectnameElement.setText(certContainer.getSubjectName());
        Element deptElement=new Element("dept");
        deptElement.setText(certContainer.getDeptName());
        Element issueNameElement=new Element("issueName");
        issueNameElement.setText(certContainer.getIssueName());
        Element availElement=new Element("avail");
        availElement.setText("1");
        Element tradetypeElement=new Element("tradetype");
        tradetypeElement.setText(certContainer.getTradeType());
        Element devicenameElement=new Element("devicename");
        devicenameElement.setText("BJCASOFT");
        Element trustcertElement=new Element("trustcert");
        trustcertElement.setText(certContainer.getCaType());
        Element passwordElement=new Element("password");
        passwordElement.setText(certContainer.getPassword());
        Element keytypeElement=new Element("keytype");
        keytypeElement.setText("1");
        Element keynodeElement=new Element("keynode");
        Element signatureElement=new Element("signature");
        Element serialnumElement=new Element("serialnum");
        serialnumElement.setText(certContainer.getSignKeySn());
        signatureElement.addContent(serialnumElement);
        Element exchangeElement=new Element("exchange");
        Element serialnumElement1=new Element("serialnum");
        serialnumElement1.setText(certContainer.getExchKeySn());
        exchangeElement.addContent(serialnumElement1);
        keynodeElement.addContent(signatureElement);
        keynodeElement.addContent(exchangeElement);
        certElement.addContent(containerElement);
        certElement.addContent(uniqidElement);
        certElement.addContent(uniqIdOidElement);
        certElement.addContent(subjectnameElement);
        certElement.addContent(deptElement);
        certElement.addContent(issueNameElement);
        certElement.addContent(availElement);
        certElement.addContent(tradetypeElement);
        certElement.addContent(devicenameElement);
        certElement.addContent(trustcertElement);
        certElement.addContent(passwordElement);
        certElement.addContent(keytypeElement);
        certElement.addContent(keynodeElement);
        certsElement.addContent(certElement);
        return certsElement;
    }
    /**
     * Builds the same fixed BJCASOFT device as ConversionOldPro, so the merge path's device check
     * behaves alike for either source.
     */
    public Element createDevices()
    {
        Element devicesElement=new Element("devices");
        Element deviceElement=new Element("device");
        Element nameElement=new Element("name");
        nameElement.setText("BJCASOFT");
        Element providertypeElement=new Element("providertype");
        providertypeElement.setText("3");
        Element providerElement=new Element("provider");
        Element privatedllElement=new Element("privatedll");
        deviceElement.addContent(nameElement);
        deviceElement.addContent(providertypeElement);
        deviceElement.addContent(providerElement);
        deviceElement.addContent(privatedllElement);
        devicesElement.addContent(deviceElement);
        return devicesElement;
    }
    /**
     * Maps each TrustObject to a trustcert with alias, subjec and uniqidoid from the object and an
     * empty CRL url and localpath; an empty list gives a trustcerts element with no children.
     */
    public Element createTrustCerts(List list)
    {
        Element trustcertsElement=new Element("trustcerts");
        int lenth=list.size();
        for(int i=0;i<lenth;i++){
            TrustObject o=(TrustObject)list.get(i);
            Element trustcertElement=new Element("trustcert");
            Element aliasElement=new Element("alias");
            aliasElement.setText(o.getId());
            Element subjecElement=new Element("subjec");
            subjecElement.setText(o.getName());
            Element uniqidoidElement=new Element("uniqidoid");
            uniqidoidElement.setText(o.getUniqIdOid());
            Element crldistributionpoinElement=new Element("crldistributionpoin");
            Element urlElement=new Element("url");
            Element localpathElement=new Element("localpath");
            crldistributionpoinElement.addContent(urlElement);
            crldistributionpoinElement.addContent(localpathElement);
            trustcertElement.addContent(aliasElement);
            trustcertElement.addContent(subjecElement);
            trustcertElement.addContent(uniqidoidElement);
            trustcertElement.addContent(crldistributionpoinElement);
            trustcertsElement.addContent(trustcertElement);
        }
        
        return trustcertsElement;
    }
    /**
     * Builds the webapp for the first available cert; catype lists every trust id joined by
     * getAllCaType, and verifytime comes from the field getAllTrust sets.
     */
    public Element createWebapps(List list,List tlist)
    {
        Element webappsELement=new Element("webapps");
        Element webappElement=new Element("webapp");
        Element nameElement=new Element("name");
        nameElement.setText(SecurityEngineDeal_oldJni.applicationName);
        Element contailnerElement=new Element("container");
        contailnerElement.setText(((CertContainerObject)list.get(0)).getId());
        Element certverifyElement=new Element("certverify");
        Element catypeElement=new Element("catype");
        String caTypeStr=getAllCaType(tlist);
        catypeElement.setText(caTypeStr);
        Element policytypeElement=new Element("policytype");
        policytypeElement.setText("2");
        Element verifytimeElement=new Element("verifytime");
        verifytimeElement.setText(this.verifyTime);
        Element prohibitlistElement=new Element("prohibitlist");
        Element uniqidElement=new Element("uniqid");
        Element serialnumElement=new Element("serialnum");
        prohibitlistElement.addContent(uniqidElement);
        prohibitlistElement.addContent(serialnumElement);
        certverifyElement.addContent(catypeElement);
        certverifyElement.addContent(policytypeElement);
        certverifyElement.addContent(verifytimeElement);
        certverifyElement.addContent(prohibitlistElement);
        webappElement.addContent(nameElement);
        webappElement.addContent(contailnerElement);
        webappElement.addContent(certverifyElement);
        webappsELement.addContent(webappElement);
        return webappsELement;
    }
    /**
     * Joins the trust ids with semicolons and no trailing separator: ids CA1 and CA2 give CA1;CA2,
     * the same format ConversionOldPro splits from caType. An empty list yields an empty string.
     */
    public String getAllCaType(List list)
    {
        int lenth=list.size();
        StringBuffer buffer=new StringBuffer();
        for(int i=0;i<lenth;i++){
            String name=((TrustObject)list.get(i)).getId();
            if(i==0){
                buffer.append(name);
            }else{
                buffer.append(";"+name);
            }
        }
        return buffer.toString();
    }
    /**
     * Reads the Cert section, where each child element is one old container, and keeps only those
     * whose avail text is 1, in document order. The root must have a Cert child and every
     * container an avail child, or a NullPointerException follows.
     */
    public List getAllCert(Element e){
        List list=new ArrayList();
        Element certEle=e.getChild("Cert");
        List certlist=certEle.getChildren();
        for(Iterator it=certlist.iterator();it.hasNext();){
            Element ce=(Element)it.next();
            String avail=ce.getChildText("avail");
            if(avail.equals("1")){
                CertContainerObject capo=new CertContainerObject();
                // The container id is the element name without its first three characters, so a
                // child named abcMain gives id Main; a name shorter than three characters throws
                // StringIndexOutOfBoundsException.
                capo.setId(ce.getName().substring(3));
                // Old tags are camel-cased (uniqID, tradeType, keyNode, serialNum) while the new
                // file uses lower case; a missing tag leaves that field null.
                capo.setUniqId(ce.getChildText("uniqID"));
                capo.setUniqIdOid(ce.getChildText("uniqIdOid"));
                capo.setSubjectName(ce.getChildText("subjectname"));
                capo.setDeptName(ce.getChildText("dept"));
                capo.setIssueName(ce.getChildText("issueName"));
                capo.setAvailable(true);
                capo.setTradeType(ce.getChildText("tradeType"));
                capo.setDevType(ce.getChildText("devType"));
                capo.setCaType(ce.getChildText("caType"));
                capo.setPassword(ce.getChildText("password"));
                capo.setKeyType(ce.getChildText("keyType"));
                // keyNode is required, but its signature or exchange child may be absent, which
                // leaves that serial number unset.
                Element sign=ce.getChild("keyNode").getChild("signature");
                if(sign!=null){
                    capo.setSignKeySn(sign.getChildText("serialNum"));
                }
                Element exch=ce.getChild("keyNode").getChild("exchange");
                if(exch!=null){
                    capo.setExchKeySn(exch.getChildText("serialNum"));
                }
                list.add(capo);
            }
        }
        return list;
    }
    /**
     * Reads the Trust section: VerifyType is skipped, VerifyTime is stored in the verifyTime
     * field, and every other child becomes a TrustObject whose id is the element's name, with its
     * CAName and uniqIdOid text. The root must have a Trust child.
     */
    public List getAllTrust(Element e){
        List list=new ArrayList();
        Element trustEle=e.getChild("Trust");
        List trustList=trustEle.getChildren();
        for(Iterator it=trustList.iterator();it.hasNext();){
            Element te=(Element)it.next();
            String name=te.getName();
            if(name.equals("VerifyType")||name.equals("VerifyTime")){
                if(name.equals("VerifyTime")){
                    verifyTime=te.getText();
                }
                continue;
            }
            TrustObject to=new TrustObject(te.getName(),te.getChildText("CAName"),te.getChildText("uniqIdOid"));
            list.add(to);
        }
        return list;
    }
    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // The erased cast rethrows the original Throwable unchanged; the RuntimeException return
        // type only lets callers write throw sneakyThrow(t).
        throw (T)t;
    }
}
