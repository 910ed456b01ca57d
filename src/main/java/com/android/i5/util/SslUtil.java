/*
 * Converts what the native side reports about a certificate error into Android's SSL types. DER
 * bytes become an SslCertificate, and a network error code, together with that certificate and the
 * URL, becomes an SslError.
 */
package com.android.i5.util;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Turns the certificate errors native reports into Android's SSL types.
 */
public class SslUtil {
    // The network error codes of certificate errors.
    private static final int CERT_COMMON_NAME_INVALID = -200;
    private static final int CERT_DATE_INVALID = -201;
    private static final int CERT_AUTHORITY_INVALID = -202;

    /** The certificate in DER bytes, or null when they are no X.509 certificate. */
    public static SslCertificate getCertificateFromDerBytes(byte[] derBytes) {
        if (derBytes == null) {
            return null;
        }
        try {
            X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(derBytes));
            return new SslCertificate(x509);
        } catch (CertificateException e) {
            // Bytes that are no valid certificate make generateCertificate throw, so they yield
            // null, just as null input does.
            return null;
        }
    }

    /**
     * Picks the SslError type by code: for example, -201 gives SSL_DATE_INVALID, and any code
     * outside the three, certificate-related or not, falls to SSL_INVALID.
     */
    public static SslError sslErrorFromNetErrorCode(int error, SslCertificate cert, String url) {
        switch (error) {
            case CERT_COMMON_NAME_INVALID:
                return new SslError(SslError.SSL_IDMISMATCH, cert, url);
            case CERT_DATE_INVALID:
                return new SslError(SslError.SSL_DATE_INVALID, cert, url);
            case CERT_AUTHORITY_INVALID:
                return new SslError(SslError.SSL_UNTRUSTED, cert, url);
            default:
                return new SslError(SslError.SSL_INVALID, cert, url);
        }
    }
}
