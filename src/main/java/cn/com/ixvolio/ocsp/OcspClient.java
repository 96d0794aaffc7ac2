package cn.com.ixvolio.ocsp;

import cn.com.ixvolio.http.HttpResponse;
import cn.com.ixvolio.http.HttpRequester;
import cn.com.ixvolio.netone.exception.OCSPServiceException;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.spongycastle.b.a.h;

public class OcspClient
{
    private String url = null;

    public OcspClient(String serverUrl)
    {
        this.url = serverUrl;
    }

    /**
     * Decodes the Base64 certificate, builds an OCSP request for it and posts it to the server
     * URL. The result holds the response status and the status of the first single response.
     */
    public final org.spongycastle.a.n.a_2 queryStatus(String Base64EncodedUserCert)
            throws OCSPServiceException
    {
        org.spongycastle.a.n.a_2 ocspResponse = new org.spongycastle.a.n.a_2();
        try
        {
            X509Certificate cert = org.spongycastle.a.n.a_2
                    .a(org.spongycastle.g.a.a_2.a(Base64EncodedUserCert));

            byte[] encodedRequest = org.spongycastle.a.n.a_2
                    .a(cert).a();

            HttpRequester httpRequester = new HttpRequester(this.url);
            org.spongycastle.e.a.a_2 request = new org.spongycastle.e.a.a_2(
                    0, 0, encodedRequest);
            HttpResponse response = httpRequester.send(request);

            String returnCode = response.getStatus();
            // Any HTTP status other than "200" is rejected before the body is read.
            if (!returnCode.equals("200"))
            {
                throw new OCSPServiceException(
                        "ocsp server error with error code: " + returnCode);
            }

            byte[] responseData = (byte[]) response.getBody();
            h ocs = new h(responseData);
            ocspResponse.a(ocs.a());
            // Only element [0] of the responses is used, so a response with several entries
            // reports just the first.
            ocspResponse.a(((org.spongycastle.b.a.a_2) ocs.b()).a()[0]
                    .a());
        } catch (Exception e)
        {
            throw new OCSPServiceException(e);
        }

        return ocspResponse;
    }

    public static X509Certificate parseCertificate(String base64EncodedCert)
            throws CertificateException
    {
        return org.spongycastle.a.n.a_2.a(org.spongycastle.g.a.a_2
                .a(base64EncodedCert));
    }

    public static byte[] getAuthorityKeyId(X509Certificate certificate)
            throws IOException
    {
        return org.spongycastle.a.n.a_2.a(certificate, "2.5.29.35");
    }

    public static String encodeToString(byte[] value)
    {
        return org.spongycastle.a.n.a_2.b(value);
    }

    public static byte[] getSubjectKeyId(X509Certificate cert)
            throws IOException
    {
        return org.spongycastle.a.n.a_2.a(cert, "2.5.29.14");
    }
}
