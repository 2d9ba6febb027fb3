/*
 * Returns true for every certificate chain and auth type. SslSocketFactory builds a context with
 * it when acceptAllSsl is set.
 */
package com.hubspot.content;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

final class TrustAllStrategy implements TrustStrategy {
  @Override
  public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    return true;
  }
}
