/*
 * Parses the XML configuration file into static lookup tables for devices, trust certificates,
 * certificates, webapps, per-webapp prohibit lists and per-webapp device types. loadConfig reads
 * the file, parses it with Xerces through JDOM, records the version and root element, then fills
 * the tables. setWebappsDeviceType runs last because it follows each webapp to its certificate
 * container and then to a device, so it needs the other tables already filled. The getters return
 * the live shared tables rather than copies, so readers such as ValueProvider see whatever the
 * latest load stored.
 */
package cn.org.bjca.config;

import lombok.SneakyThrows;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.framework.Log;
import cn.org.bjca.utils.FileUtil;
import cn.org.bjca.utils.GetPathUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class XmlConfig extends Log {

    /**
     * Keyed by device name; each value is a Properties with name, providertype, provider and
     * privatedll.
     */
    private static Hashtable listDevices = new Hashtable();/*设备列表*/

    /**
     * Keyed by alias; values carry alias, subjec, uniqidoid, url and localpath.
     */
    private static Hashtable listTrustcerts = new Hashtable();/*信任列表*/

    /**
     * Keyed by container name; setWebappsDeviceType looks up a webapp's container here.
     */
    private static Hashtable listCerts = new Hashtable();/*证书列表*/

    /**
     * Keyed by webapp name; the catype value holds the semicolon-separated trustcert aliases read
     * by ValueProvider.
     */
    private static Hashtable listWebapps = new Hashtable();/*应用列表*/

    /**
     * Keyed by webapp name; each value is a Properties holding two ArrayLists, under "uniqid" and
     * "serialnum".
     */
    private static Hashtable listWebappsProhibits = new Hashtable();/*应用禁用列表*/

    /**
     * Values are providertype strings, filled only by setWebappsDeviceType.
     */
    private static Hashtable listWebappsDeviceType = new Hashtable();/*应用设备类型列表*/


    /**
     * Stays null until loadConfig has read the version element.
     */
    public static String version = null;
    public static Element root = null;


    /**
     * All configuration is static, so an instance only passes c on to Log.
     */
    public XmlConfig(String c) {
        super(c);
    }


    public static Hashtable getListCerts() {
        return listCerts;
    }

    public static Hashtable getListDevices() {
        return listDevices;
    }

    public static Hashtable getListTrustcerts() {
        return listTrustcerts;
    }

    public static Hashtable getListWebapps() {
        return listWebapps;
    }


    public static Hashtable getListWebappsProhibits() {
        return listWebappsProhibits;
    }


    public static String getVersion() {
        return version;
    }

    /**
     * Returns 0 for a name with no entry, including before any load; otherwise parses the stored
     * providertype, so "2" gives 2 and non-numeric text throws NumberFormatException.
     */
    public static int getWebappsDeviceType(String name) {
        String type = (String) listWebappsDeviceType.get(name);
        if (type == null) {
            return 0;
        }
        int i = Integer.parseInt(type);
        return i;
    }


    @SneakyThrows
    public static void loadConfig() {
        FileUtil fileUtil = new FileUtil("");
        LoggerUtil.systemlog("all", "Reload xml configue file, path == " + GetPathUtil.getXMLConfigue());
        byte[] xml = fileUtil.readFile(GetPathUtil.getXMLConfigue());
        ByteArrayInputStream bis = new ByteArrayInputStream(xml);
        // The named Xerces parser class must be on the classpath for parsing to work.
        SAXBuilder parser = new SAXBuilder(
                "org.apache.xerces.parsers.SAXParser");

        Document doc = parser.build(bis);
        root = doc.getRootElement();
        // The root must have a version child, or getChild returns null and getTextTrim throws.
        version = root.getChild("version").getTextTrim();
        // Each of these four sections must be present, since each setter calls getChildren on its
        // element without a null check.
        Element devices = root.getChild("devices");
        Element trustcerts = root.getChild("trustcerts");
        Element certs = root.getChild("certs");
        Element webapps = root.getChild("webapps");

        // The tables are not cleared before a reload: entries with the same key are replaced, and
        // keys dropped from the file stay from earlier loads.
        setDevices(devices);
        setTrustcerts(trustcerts);
        setCerts(certs);
        setWebapps(webapps);
        setWebappsDeviceType();

    }


    @SuppressWarnings("unchecked")
    private static void setCerts(Element certs) {
        // Each cert is stored under its container text; a later cert with the same container
        // replaces an earlier one.
        List childlist = certs.getChildren("cert");
        Iterator it = childlist.iterator();
        while (it.hasNext()) {
            Properties info = new Properties();
            String container = null;
            String uniqid = null;
            String uniqidoid = null;
            String subjectname = null;
            String dept = null;
            String issueName = null;
            String avail = null;
            String trantype = null;
            String devicename = null;
            String trustcert = null;
            String password = null;
            String keytype = null;
            String signatureSerialnum = null;
            String exchangeSerialnum = null;

            Element e = (Element) it.next();
            container = e.getChildText("container");
            uniqid = e.getChildText("uniqid");
            uniqidoid = e.getChildText("uniqidoid");
            subjectname = e.getChildText("subjectname");
            dept = e.getChildText("dept");
            issueName = e.getChildText("issueName");
            avail = e.getChildText("avail");
            // The XML element is tradetype, and it is stored under the key tradetype as well.
            trantype = e.getChildText("tradetype");
            devicename = e.getChildText("devicename");
            trustcert = e.getChildText("trustcert");
            password = e.getChildText("password");
            keytype = e.getChildText("keytype");
            // keynode and its signature and exchange children are required, or the chained calls
            // throw NullPointerException.
            Element keynode = e.getChild("keynode");
            Element signature = null;
            Element exchange = null;
            signature = keynode.getChild("signature");
            signatureSerialnum = signature.getChildText("serialnum");
            exchange = keynode.getChild("exchange");
            exchangeSerialnum = exchange.getChildText("serialnum");
            // Properties is a Hashtable and rejects null values, so a cert missing any of these
            // child elements makes put throw NullPointerException.
            info.put("container", container);
            info.put("uniqid", uniqid);
            info.put("uniqidoid", uniqidoid);
            info.put("subjectname", subjectname);
            info.put("dept", dept);
            info.put("issueName", issueName);
            info.put("avail", avail);
            info.put("tradetype", trantype);
            info.put("devicename", devicename);
            info.put("trustcert", trustcert);
            info.put("password", password);
            info.put("keytype", keytype);
            info.put("signatureSerialnum", signatureSerialnum);
            info.put("exchangeSerialnum", exchangeSerialnum);
            listCerts.put(container, info);
        }
    }


    @SuppressWarnings("unchecked")
    private static void setDevices(Element devices) {
        List childlist = devices.getChildren("device");
        Iterator it = childlist.iterator();
        while (it.hasNext()) {
            Properties info = new Properties();
            String name = null;
            String providertype = null;
            String provider = null;
            String privatedll = null;
            Element e = (Element) it.next();
            name = e.getChildText("name");
            providertype = e.getChildText("providertype");
            provider = e.getChildText("provider");
            privatedll = e.getChildText("privatedll");
            info.put("name", name);
            info.put("providertype", providertype);
            info.put("provider", provider);
            info.put("privatedll", privatedll);
            // A device name that repeats replaces the earlier entry.
            listDevices.put(name, info);
        }
    }


    @SuppressWarnings("unchecked")
    private static void setTrustcerts(Element trustcerts) {
        List childlist = trustcerts.getChildren("trustcert");
        Iterator it = childlist.iterator();
        while (it.hasNext()) {
            Properties info = new Properties();
            String alias = null;
            String subject = null;
            String uniqidoid = null;
            String url = null;
            String localpath = null;
            Element e = (Element) it.next();
            alias = e.getChildText("alias");
            // The element and key are both spelled "subjec"; ValueProvider reads that same key.
            subject = e.getChildText("subjec");
            uniqidoid = e.getChildText("uniqidoid");
            // Every trustcert needs a crldistributionpoin child, or reading url throws
            // NullPointerException.
            Element crldistributionpoin = e.getChild("crldistributionpoin");
            url = crldistributionpoin.getChildText("url");
            localpath = crldistributionpoin.getChildText("localpath");
            info.put("alias", alias);
            info.put("subjec", subject);
            info.put("uniqidoid", uniqidoid);
            info.put("url", url);
            info.put("localpath", localpath);
            listTrustcerts.put(alias, info);
        }
    }


    @SuppressWarnings("unchecked")
    private static void setWebapps(Element webapps) {
        List childlist = webapps.getChildren("webapp");
        Iterator it = childlist.iterator();
        while (it.hasNext()) {
            Properties info = new Properties();
            String name = null;
            String container = null;
            String uniqidoid = null;
            String debug = null;
            String catype = null;
            String policytype = null;
            String verifytime = null;
            Element e = (Element) it.next();
            name = e.getChildText("name");
            container = e.getChildText("container");
            uniqidoid = e.getChildText("uniqidoid");
            debug = e.getChildText("debug");
            // certverify and its prohibitlist child are required, though a prohibitlist with no
            // children just gives empty lists.
            Element certverify = e.getChild("certverify");
            catype = certverify.getChildText("catype");
            policytype = certverify.getChildText("policytype");
            verifytime = certverify.getChildText("verifytime");
            info.put("name", name);
            info.put("uniqidoid", uniqidoid);
            info.put("debug", debug);
            info.put("container", container);
            info.put("catype", catype);
            info.put("policytype", policytype);
            info.put("verifytime", verifytime);
            listWebapps.put(name, info);

            Element prohibitlist = certverify.getChild("prohibitlist");
            ArrayList uniqidList = new ArrayList();
            ArrayList serialnumList = new ArrayList();
            List prohibit = prohibitlist.getChildren("uniqid");
            Iterator it2 = prohibit.iterator();
            while (it2.hasNext()) {
                Element e2 = (Element) it2.next();
                // Uniqids are kept as trimmed text.
                uniqidList.add(e2.getTextTrim());
            }
            prohibit = prohibitlist.getChildren("serialnum");
            it2 = prohibit.iterator();
            while (it2.hasNext()) {
                Element e2 = (Element) it2.next();
                // Serial numbers are trimmed and upper-cased, so "ab12" is stored as "AB12".
                serialnumList.add(e2.getTextTrim().toUpperCase());
            }
            Properties prohibitUniqid = new Properties();
            prohibitUniqid.put("uniqid", uniqidList);
            prohibitUniqid.put("serialnum", serialnumList);
            // Stored under the same webapp name as listWebapps, so both tables share keys.
            listWebappsProhibits.put(name, prohibitUniqid);
        }
    }

    private static void setWebappsDeviceType() {
        String webappName = null;
        String webappContainer = null;
        String certDev = null;
        String devType = null;
        Properties prop = null;
        Set webappsNames = listWebapps.keySet();
        int numWebapps = webappsNames.size();
        Iterator itWebapps = webappsNames.iterator();
        while (itWebapps.hasNext()) {
            webappName = (String) itWebapps.next();
            prop = (Properties) listWebapps.get(webappName);
            webappContainer = prop.getProperty("container");
            // The chain runs from webapp to cert container to devicename to device to
            // providertype. For example, webapp w with container c1, cert c1 with devicename d,
            // and device d with providertype 2 stores w to "2". A missing link at any step gives
            // null and throws NullPointerException.
            prop = (Properties) listCerts.get(webappContainer);
            certDev = prop.getProperty("devicename");
            prop = (Properties) listDevices.get(certDev);
            devType = prop.getProperty("providertype");
            listWebappsDeviceType.put(webappName, devType);
        }
    }

}
