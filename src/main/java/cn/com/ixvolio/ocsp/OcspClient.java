/*
 * Asks an OCSP server for the status of one base64-encoded certificate, alongside static helpers
 * that delegate to a_2. queryStatus decodes the certificate, builds the encoded request from it,
 * posts it to the URL given at construction, and copies the response status and the first
 * certificate status into the returned a_2.
 */
package cn.com.ixvolio.ocsp;

import cn.com.ixvolio.http.HttpResponse;
import cn.com.ixvolio.http.HttpRequester;
import cn.com.ixvolio.netone.exception.OCSPServiceException;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.spongycastle.cert.ocsp.BasicOCSPResp;
import org.spongycastle.cert.ocsp.OCSPResp;
import org.spongycastle.util.encoders.Base64;

public class OcspClient
{
    private String url = null;

    public OcspClient(String serverUrl)
    {
        this.url = serverUrl;
    }

    public final org.spongycastle.a.n.a_2 queryStatus(String Base64EncodedUserCert)
            throws OCSPServiceException
    {
        org.spongycastle.a.n.a_2 ocspResponse = new org.spongycastle.a.n.a_2();
        try
        {
            X509Certificate cert = org.spongycastle.a.n.a_2
                    .a(Base64.decode(Base64EncodedUserCert));

            byte[] encodedRequest = org.spongycastle.a.n.a_2
                    .a(cert).getEncoded();

            HttpRequester httpRequester = new HttpRequester(this.url);
            org.spongycastle.e.a.a_2 request = new org.spongycastle.e.a.a_2(
                    0, 0, encodedRequest);
            HttpResponse response = httpRequester.send(request);

            String returnCode = response.getStatus();
            // The status is compared as a string, so only exactly "200" passes; this exception is
            // itself caught below and wrapped again.
            if (!returnCode.equals("200"))
            {
                throw new OCSPServiceException(
                        "ocsp server error with error code: " + returnCode);
            }

            byte[] responseData = (byte[]) response.getBody();
            OCSPResp ocs = new OCSPResp(responseData);
            ocspResponse.a(ocs.getStatus());
            // Only the first single response is read; a response with none, or whose response
            // object is missing or not a BasicOCSPResp, fails here and surfaces as
            // OCSPServiceException.
            ocspResponse.a(((BasicOCSPResp) ocs.getResponseObject()).getResponses()[0]
                    .getCertStatus());
        } catch (Exception e)
        {
            // Every failure in the block, whether decoding, network, parsing or the status check
            // above, leaves as an OCSPServiceException with the original as its cause.
            throw new OCSPServiceException(e);
        }

        return ocspResponse;
    }

    public static X509Certificate parseCertificate(String base64EncodedCert)
            throws CertificateException
    {
        return org.spongycastle.a.n.a_2.a(Base64
                .decode(base64EncodedCert));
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
