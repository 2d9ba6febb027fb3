/*
 * Reads the domain names from the certificate a host actually serves. It opens an HTTPS connection
 * to the tracked certificate's CSR common name and takes the first certificate the server
 * presents. It then returns the DNS-type subject alternative names from that certificate. Fetch
 * failures produce an empty list marked as incomplete; parse or type problems are logged and yield
 * whatever names were collected.
 */
package com.hubspot.content.data.domains.ssl;

import com.hubspot.content.model.Certificate;

import java.io.IOException;
import java.net.URL;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductionCertificateInformationFetcher {
  private final static Logger LOG = LoggerFactory.getLogger(ProductionCertificateInformationFetcher.class);

  /**
   * Compared against `Certificate.getType()` before the cast to `X509Certificate`.
   */
  private final static String certificateType = "X.509";

  public static ProductionCertificateDomainListResult listProductionDomains(Certificate trackedCertificate) {
    LOG.debug("Listing domains on production cert {}", trackedCertificate.getCsrCommonName());

    // A fetch failure returns `false` for completeness. Once a certificate is fetched the result
    // is marked complete, even if name extraction logged an error and returned nothing.
    Optional<java.security.cert.Certificate> liveCert = fetchProductionCertificate(trackedCertificate);
    if (!liveCert.isPresent()) {
      return new ProductionCertificateDomainListResult(Collections.emptyList(), false);
    }

    return new ProductionCertificateDomainListResult(extractSubjectAlternativeNames(liveCert.get(), trackedCertificate),
                                                     true);
  }

  private static List<String> extractSubjectAlternativeNames(java.security.cert.Certificate certificateCandidate,
                                                      Certificate trackedCertificate) {
    List<String> certDomains = new ArrayList<>();
    if (certificateCandidate.getType().equals(certificateType)) {
      try {
        X509Certificate x509Certificate = (X509Certificate) certificateCandidate;

        Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
        // A certificate without the SAN extension returns null here, which is treated as having no
        // names.
        for (List<?> san : subjectAlternativeNames == null ? Collections.<List<?>>emptyList() : subjectAlternativeNames) {
          // Each entry is a list whose first element is the GeneralName type; 2 is `dNSName`,
          // whose value in the second element is a String.
          int oidType = (int) san.get(0);
          if (oidType != 2) {
            LOG.error("2 is the only expected OID for our certs' subject alternative names. Possible error in cert id={}",
                       trackedCertificate.getId());
            continue;
          }
          certDomains.add((String) san.get(1));
        }
      } catch (CertificateParsingException e) {
        LOG.error("Failed to parse retrieved cert id={}. Cannot check parity.", trackedCertificate.getId(), e);
      }
    } else {
      LOG.error("Non-{} certificate found for cert id={}. Possible error during certificate creation.",
                 certificateType, trackedCertificate.getId());
    }

    return certDomains;
  }

  private static Optional<java.security.cert.Certificate> fetchProductionCertificate(Certificate trackedCertificate) {
    try {
      // Uses the default HTTPS port and the JVM's default trust and hostname checks; a handshake
      // failure surfaces as an IOException.
      URL domain = new URL("https://" + trackedCertificate.getCsrCommonName());
      HttpsURLConnection https = (HttpsURLConnection) domain.openConnection();
      https.connect();

      java.security.cert.Certificate[] productionCertificates = https.getServerCertificates();
      https.disconnect();
      // Index 0 is the server's own certificate, ahead of any chain certificates.
      return Optional.of(productionCertificates[0]);
    } catch (IOException e) {
      LOG.error("Failed to fetch production version of certificate id={} from host {}.",
                 trackedCertificate.getId(), trackedCertificate.getAkamaiEdgeKey(), e);
    }

    return Optional.empty();
  }
}
