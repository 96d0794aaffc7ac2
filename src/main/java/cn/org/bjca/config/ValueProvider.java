/*
 * Reads the static tables that XmlConfig.loadConfig fills and resolves a webapp name to the trust
 * certificates it accepts. A webapp's catype value is a semicolon-separated list of trustcert
 * aliases. getAllTrust turns each alias into a TrustObject, getAllTrustName returns the alias
 * strings themselves, and getTrustCert returns one trustcert's properties. loadConfig must have
 * run first, or every lookup finds nothing.
 */
package cn.org.bjca.config;

import cn.org.bjca.valuebean.TrustObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class ValueProvider {


    public static ArrayList getAllTrust(String name) {
        ArrayList list = new ArrayList();
        List listTrustcert = new ArrayList();
        Hashtable hashTrustcerts = new Hashtable();
        Hashtable hashWebapps = new Hashtable();
        Properties info = new Properties();
        Properties info2 = new Properties();
        hashTrustcerts = XmlConfig.getListTrustcerts();
        hashWebapps = XmlConfig.getListWebapps();
        // An unknown webapp name gives null here, and getProperty on the next line then throws
        // NullPointerException.
        info = (Properties) hashWebapps.get(name);
        String trustcert_temp = info.getProperty("catype");
        // Empty tokens are skipped, so a catype of "A;;B" yields the two aliases A and B.
        StringTokenizer token = new StringTokenizer(trustcert_temp, ";");
        while (token.hasMoreElements()) {
            listTrustcert.add(token.nextElement().toString());
        }
        for (int i = 0; i < listTrustcert.size(); i++) {
            // Each alias must exist as a trustcert, or info2 is null and the TrustObject
            // construction throws NullPointerException.
            info2 = (Properties) hashTrustcerts.get(listTrustcert.get(i));
            // The key "subjec" is spelled exactly as setTrustcerts stores it.
            TrustObject tso = new TrustObject(info2.getProperty("alias"), info2.getProperty("subjec"),
                    info2.getProperty("uniqidoid"), info2.getProperty("url"),
                    info2.getProperty("localpath"));
            list.add(tso);
        }
        // The clone is shallow: the caller gets a new list, but it holds the same TrustObject
        // references.
        ArrayList trust = (ArrayList) list.clone();
        return trust;
    }

    public static ArrayList getAllTrustName(String trustName) {
        ArrayList list = new ArrayList();

        Hashtable hashWebapps = new Hashtable();
        Properties info = new Properties();

        hashWebapps = XmlConfig.getListWebapps();
        info = (Properties) hashWebapps.get(trustName);
        String trustcert_temp = info.getProperty("catype");
        StringTokenizer token = new StringTokenizer(trustcert_temp, ";");
        while (token.hasMoreElements()) {
            list.add(token.nextElement().toString());
        }
        ArrayList trust = (ArrayList) list.clone();
        return trust;
    }

    public static Properties getTrustCert(String alias) {
        Hashtable hashTrustcerts = new Hashtable();
        Properties info = new Properties();
        hashTrustcerts = XmlConfig.getListTrustcerts();
        info = (Properties) hashTrustcerts.get(alias);
        // The copy keeps caller edits out of the shared table; an unknown alias makes info null,
        // and clone throws NullPointerException.
        Properties tru = (Properties) info.clone();
        return tru;

    }
}
