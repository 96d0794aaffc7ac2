/*
 * Talks to a trust-list service under a base URL. fetchCertificateList downloads the XML list and
 * caches the certificate texts for getCertificates, while checkCertificate posts one certificate
 * as a form and returns only the HTTP status. Both build their endpoint by joining the base URL
 * and a file name with exactly one slash, and an optional greenpass value set through setGreenPass
 * is sent with each check.
 */
package cn.com.ixvolio.trustlist;

import cn.com.ixvolio.http.FormBuilder;
import cn.com.ixvolio.http.HttpRequester;
import cn.com.ixvolio.http.HttpResponse;
import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class TrustListClient
{
    private String baseUrl;
    /**
     * -0x7F is -127, the value checkCertificate treats as no greenpass set.
     */
    private int greenPass = -0x7F;
    private List certificates = null;

    public TrustListClient(String path)
    {
        this.baseUrl = path;
    }

    private static List parseCertificates(String body)
            throws NetOneServiceException
    {
        List certs = new ArrayList();

        SAXReader reader = new SAXReader();
        try
        {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e)
        {
            // the parser does not support these features; its defaults apply
        }
        // getBytes uses the platform default charset, so how non-ASCII text is decoded depends on
        // the JVM's setting.
        InputStream in = new ByteArrayInputStream(body.getBytes());
        try
        {
            Document doc = reader.read(in);

            XPath xPath = DocumentHelper
                    .createXPath("//trusted/item/certificate");
            // The XPath picks every certificate child of an item child of any trusted element, in
            // document order.
            List nodes = xPath.selectNodes(doc);

            for (Object n : nodes)
            {
                Element node = (Element) n;
                certs.add(node.getText());
            }
        } catch (DocumentException e)
        {
            throw new NetOneServiceException(
                    "failed to parse netone's response data,cause: "
                            + e.getMessage());
        } finally
        {
            try
            {
                in.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Returns null, not an empty list, when nothing matched, so getCertificates can yield null
        // even after a successful fetch.
        return (certs.size() > 0) ? certs : null;
    }

    private String resolveUrl(String appendix)
    {
        // Example: "a/b/" ends at its slash, so pos equals the length and the appendix is added
        // directly; "a/b" gets a slash inserted. Both give "a/b/vc.svr".
        int pos = this.baseUrl.lastIndexOf("/") + 1;
        return (pos == this.baseUrl.length()) ? new StringBuilder(String.valueOf(this.baseUrl)).append(appendix).toString() : new StringBuilder(String.valueOf(this.baseUrl)).append("/").append(appendix).toString();
    }

    public final String fetchCertificateList()
            throws NetOneServiceException, NetworkErrorException
    {
        String url = resolveUrl("listc.svr");
        HttpRequester httpRequester = new HttpRequester(url);
        org.spongycastle.e.a.a_2 request = new org.spongycastle.e.a.a_2(
                1, 1, "");
        HttpResponse response = httpRequester.send(request);
        String returnCode = response.getStatus();
        // The cached list is replaced only on status 200 with a body; otherwise the previous list
        // stays and the status is still returned, and a parse failure throws while also keeping
        // it.
        if ((("200".equals(returnCode)) && (response.getBody() != null)))
        {
            this.certificates = parseCertificates((String) response.getBody());
        }

        return returnCode;
    }

    public final String checkCertificate(String encodedUserCert)
            throws NetworkErrorException
    {
        String url = resolveUrl("vc.svr");
        HttpRequester httpRequester = new HttpRequester(url);
        FormBuilder builder = new FormBuilder();
        builder.append("cert", encodedUserCert);

        if (this.greenPass != -127)
            builder.append("greenpass", String.valueOf(this.greenPass));

        org.spongycastle.e.a.a_2 request = new org.spongycastle.e.a.a_2(
                1, -1, builder.toString());

        HttpResponse response = httpRequester.send(request);
        return response.getStatus();
    }

    public final void setGreenPass(int greenPass)
    {
        this.greenPass = greenPass;
    }

    public final List getCertificates()
    {
        return this.certificates;
    }
}
