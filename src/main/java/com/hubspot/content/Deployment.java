/*
 * Holds the production deployment CPS returns for an enrollment: the certificate and trust chain
 * as strings, plus the network configuration and signature algorithm it was deployed with. Jackson
 * binds it through the constructor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the deplyoment retrived from CPS
 *
 * <pre>
 * {
 *   "networkConfiguration": {...},
 *   "certificate": "..."
 *   "trustChain": "...",
 *   "signatureAlgorithm": "..."
 * }
 * </pre>
 */
public class Deployment {
  private final String certificate;
  private final NetworkConfiguration networkConfiguration;
  /**
   * Typed as the SignatureAlgorithm enum, whose static fromValue throws for any string other than
   * SHA-1 or SHA-256.
   */
  private final SignatureAlgorithm signatureAlgorithm;
  private final String trustChain;

  public Deployment(@JsonProperty("certificate") String certificate,
                    @JsonProperty("networkConfiguration") NetworkConfiguration networkConfiguration,
                    @JsonProperty("signatureAlgorithm") SignatureAlgorithm signatureAlgorithm,
                    @JsonProperty("trustChain") String trustChain) {
    this.certificate = certificate;
    this.networkConfiguration = networkConfiguration;
    this.signatureAlgorithm = signatureAlgorithm;
    this.trustChain = trustChain;
  }

  public String getCertificate() {
    return certificate;
  }

  public NetworkConfiguration getNetworkConfiguration() {
    return networkConfiguration;
  }

  public SignatureAlgorithm getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  public String getTrustChain() {
    return trustChain;
  }
}
