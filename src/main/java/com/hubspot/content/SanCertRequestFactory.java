/*
 * Guice assisted-inject factory for the two request types, so callers pass only per-request
 * values. The @Assisted names here must match those on each constructor so the String arguments
 * line up, while the others are matched by type, letting argument order differ from the
 * constructors'.
 */
package com.hubspot.content;

import com.google.inject.assistedinject.Assisted;

import java.util.List;

public interface SanCertRequestFactory {
  ModifySanCertRequest newModifySanRequest(@Assisted("cnameHostname") String cnameHostname,
                                           long jobId,
                                           CertIssuer certIssuer,
                                           List<String> sans,
                                           @Assisted("product") String product);
  CreateSanCertRequest newCreateSanRequest(@Assisted("cnameHostname") String cnameHostname,
                                           @Assisted("csrCommonName") String csrCommonName,
                                           CertIssuer issuer,
                                           List<String> sans);
}
