/*
 * Converts the old properties-based configuration into the new XML configuration file, either
 * merging it into a new file that already exists (addNewXmlFromPro) or writing a fresh one
 * (convOldPro_noNew). Both paths call getAllProperties first and pass its normalised Properties to
 * the create* builders, each of which returns a small detached JDOM subtree. The merge path copies
 * the root loaded by XmlConfig and skips certs, trust certs and the device whose keys are already
 * known. The fresh path puts every subtree under a new root. Either way the whole document is
 * rewritten in gb2312 with four-space indentation, and any failure propagates unchanged through
 * sneakyThrow.
 */
package com.fenvavia.security.Util;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import cn.org.bjca.config.XmlConfig;
import cn.org.bjca.framework.Log;
import cn.org.bjca.utils.GetPathUtil;

import com.fenvavia.security.SecurityEngineDeal_oldJni;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ConversionOldPro extends Log
{
    public static final String fName = GetPathUtil.getXMLConfigue();
    public ConversionOldPro(){}
    public ConversionOldPro(String traceName){super(traceName);}
    /*
     * 将旧属性文件中的配置追加到已存在的新xml配置文件中
     */
    public void addNewXmlFromPro()
    {
        try {
            // XmlConfig must be loaded before its root and its cert, trust cert and device tables
            // are read below, because those tables decide what is skipped as already present.
            XmlConfig.loadConfig();
            // A deep copy is edited so the tree held in XmlConfig.root stays unchanged; only the
            // copy is written back.
            Element root = (Element)XmlConfig.root.clone();
            Properties p=getAllProperties();
            // Each builder returns a wrapper element. The inner child is cloned because JDOM
            // refuses to add an element that still has a parent, and a clone has none.
            Element deviceElement=(Element)createDevices().getChild("device").clone();
            Element trustCertsElement=(Element)createTrustCerts(p).clone();
            Element certElement=(Element)createCerts(p).getChild("cert").clone();
            Element webappElement=(Element)createWebapps(p).getChild("webapp").clone();
            // The webapp is appended with no duplicate check, unlike the cert, trust certs and
            // device below. The loaded file must already hold webapps, certs, trustcerts and
            // devices elements, since getChild returns null otherwise.
            root.getChild("webapps").addContent(webappElement);
            String container=p.getProperty("container");
            Hashtable certs=XmlConfig.getListCerts();
            // The cert is added only when its container name is not already a key of the table
            // XmlConfig returns, so a repeated merge does not add it twice.
            if(!certs.containsKey(container)){
                root.getChild("certs").addContent(certElement);
            }
           List trustList=trustCertsElement.getChildren("trustcert");
           Hashtable trustcerts=XmlConfig.getListTrustcerts();
           // Each trust cert is matched by its alias text; for caType CA1;CA2 with CA1 already
           // known, only the CA2 entry is cloned and appended.
           for(Iterator it=trustList.iterator();it.hasNext();){
               Element trust=(Element)it.next();
               String trustCertName=trust.getChildText("alias");
               if(!trustcerts.containsKey(trustCertName)){
                   Element trustcert=(Element)trust.clone();
                   root.getChild("trustcerts").addContent(trustcert);
               }
           }
            
            // BJCASOFT is the name createDevices writes and createCerts puts in devicename, so the
            // device is added only if no device of that name exists.
            if(!XmlConfig.getListDevices().containsKey("BJCASOFT")){
                root.getChild("devices").addContent(deviceElement);
            }
            Document Doc =  new Document(root);  
            // Compact format normalises text whitespace, and setting an indent then puts each
            // element on its own line, indented by four spaces.
            Format format = Format.getCompactFormat();   
            format.setEncoding("gb2312");   
            format.setIndent("    "); 
            XMLOutputter outp = new XMLOutputter(format);  
            // The FileOutputStream is closed once the output has been written.
            FileOutputStream out = new FileOutputStream(GetPathUtil.getXMLConfigue());
            try {
                outp.output(Doc , out);
            } finally {
                out.close();
            }
        } catch (Throwable t) {
            // Any Throwable, including a checked IOException from reading or writing, leaves the
            // method unchanged even though none is declared; sneakyThrow never returns, and the
            // throw keyword only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }
    /*
     * 将解析得到的旧配置文件信息添加到新的xml配置文件，新的配置文件不存在，则创建其节点
     * 
     */
    public void convOldPro_noNew()
    {
        try {
            // XmlConfig is not consulted here: the new file is created, or overwritten if present,
            // from the properties alone, with root bjcaroot holding version 2, devices,
            // trustcerts, certs and webapps in that order.
            Properties p=getAllProperties();
            Element root = new Element("bjcaroot");
            Element versionElement=new Element("version");
            versionElement.setText("2");
            Element deviceElement=createDevices();
            Element trustCertsElement=createTrustCerts(p);
            Element certsElement=createCerts(p);
            Element webappsElement=createWebapps(p);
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
     * Builds a certs wrapper holding one cert for the container named in the properties. Only
     * container, uniqidoid and password come from p, avail and keytype are fixed to 1, devicename
     * ties the cert to the BJCASOFT device, and the other children, including both keynode serial
     * numbers, are left empty.
     */
    public Element createCerts(Properties p)
    {
        Element certsElement=new Element("certs");
        Element certElement=new Element("cert");
        Element containerElement=new Element("container");
        containerElement.setText(p.getProperty("container"));
        Element uniqidElement=new Element("uniqid");
        Element uniqIdOidElement=new Element("uniqidoid");
        uniqIdOidElement.setText(p.getProperty("uniqIdOid"));
        Element subjectnameElement=new Element("subjectname");
        Element deptElement=new Element("dept");
        Element issueNameElement=new Element("issueName");
        Element availElement=new Element("avail");
        availElement.setText("1");
        Element tradetypeElement=new Element("tradetype");
        Element devicenameElement=new Element("devicename");
        devicenameElement.setText("BJCASOFT");
        Element trustcertElement=new Element("trustcert");
        Element passwordElement=new Element("password");
        passwordElement.setText(p.getProperty("password"));
        Element keytypeElement=new Element("keytype");
        keytypeElement.setText("1");
        Element keynodeElement=new Element("keynode");
        Element signatureElement=new Element("signature");
        Element serialnumElement=new Element("serialnum");
        signatureElement.addContent(serialnumElement);
        Element exchangeElement=new Element("exchange");
        Element serialnumElement1=new Element("serialnum");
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
     * Builds a devices wrapper with the single BJCASOFT device of provider type 3 and empty
     * provider and privatedll; callers use either the wrapper or its device child.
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
     * Builds one trustcert per name in the semicolon-separated caType value, filling only alias
     * and leaving subjec, uniqidoid and the CRL url and localpath empty; caType CA1;CA2 gives two
     * trustcert children aliased CA1 and CA2.
     */
    public Element createTrustCerts(Properties p)
    {
        Element trustcertsElement=new Element("trustcerts");
        String[] nameArr=getTrustCertList(p.getProperty("caType"));
        for(int i=0;i<nameArr.length;i++){
            String name=nameArr[i];
            Element trustcertElement=new Element("trustcert");
            Element aliasElement=new Element("alias");
            aliasElement.setText(name);
            Element subjecElement=new Element("subjec");
           
            Element uniqidoidElement=new Element("uniqidoid");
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
     * Builds a webapps wrapper with one webapp named by SecurityEngineDeal_oldJni.applicationName
     * and bound to the container. ConversionUtil.checkNewXml later looks for a webapp named
     * oldApplication to decide whether conversion has already happened.
     */
    public Element createWebapps(Properties p)
    {
        Element webappsELement=new Element("webapps");
        Element webappElement=new Element("webapp");
        Element nameElement=new Element("name");
        nameElement.setText(SecurityEngineDeal_oldJni.applicationName);
        Element contailnerElement=new Element("container");
        contailnerElement.setText(p.getProperty("container"));
        Element certverifyElement=new Element("certverify");
        Element catypeElement=new Element("catype");
        catypeElement.setText(p.getProperty("caType"));
        Element policytypeElement=new Element("policytype");
        policytypeElement.setText("2");
        Element verifytimeElement=new Element("verifytime");
        verifytimeElement.setText(p.getProperty("verifyTime"));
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
     * Reads the old properties from a fixed absolute path and returns a new Properties holding
     * only the keys the builders use, with defaults for the optional ones and initmodel always set
     * to 3.
     */
    public Properties getAllProperties() throws IOException {
        Properties p=new Properties();
        FileInputStream fin = new FileInputStream("C:/BJCAROOT/BJCA_SvrConfig.properties");
        // The stream is closed even if load throws.
        try {
            p.load(fin);
        } finally {
            fin.close();
        }
        // container, password and keyType have no default. When one is missing, getProperty gives
        // null and Hashtable.put below throws NullPointerException, so these three keys are
        // required.
        String ewaybridContainer=p.getProperty("container");
        String ewaybridPassword=p.getProperty("password");
        String keyType=p.getProperty("keyType");
        String devType=p.getProperty("devType","BJSOFT");
        String provider=p.getProperty("provider","");
        String privateDll=p.getProperty("privateDll","");
        String uniqIdOid=p.getProperty("uniqIdOid","2.16.840.1.113732.2");
        String verifyTime=p.getProperty("verifyTime","");
        String caType=p.getProperty("caType","");
        Properties returnProp=new Properties();
        returnProp.put("container", ewaybridContainer);
        returnProp.put("password", ewaybridPassword);
        returnProp.put("keyType", keyType);
        returnProp.put("devType", devType);
        returnProp.put("provider", provider);
        returnProp.put("privateDll", privateDll);
        returnProp.put("uniqIdOid", uniqIdOid);
        returnProp.put("initmodel", "3");
        returnProp.put("verifyTime", verifyTime);
        returnProp.put("caType", caType);
        return returnProp;
    }
    /**
     * Splits on each semicolon. String.split drops trailing empty entries, so CA1;CA2; gives two
     * names while CA1;;CA2 gives three with an empty middle one. When caType comes from
     * getAllProperties it has a default and is never null.
     */
    public String[] getTrustCertList(String caTypeStr)
    {
        return caTypeStr.split(";");
    }
    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // The cast to T is erased, so the original Throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(t), so the compiler treats the
        // catch block as ending the method.
        throw (T)t;
    }
}
