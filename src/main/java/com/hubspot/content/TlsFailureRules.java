/*
 * Classifies replies naming SSLException or CertificateException as TLS_FAILURE at HIGH
 * confidence, using just these two patterns.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class TlsFailureRules extends RegexGroupClassifier {

  public TlsFailureRules() {
    super(
        ImmutableMap.<String, Confidence>builder()
            .put("\\bSSLException\\b", Confidence.HIGH)
            .put("\\bCertificateException\\b", Confidence.HIGH)
            .build(), BounceCategory.ResponseType.TLS_FAILURE);
  }

}
