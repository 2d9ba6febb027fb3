/*
 * Operations to submit, poll, fetch and list provisioning requests, each result wrapped in an
 * Optional so an implementation can return empty.
 */
package com.hubspot.content;

import java.util.Optional;

public interface SpsApi {
  Optional<SpsSubmissionResponse> submitActivation(CreateSanCertRequest createSanCertRequest);

  Optional<SpsSubmissionResponse> pollActivation(ModifySanCertRequest modifyRequest, long jobId);

  Optional<SpsRequestStatus> getSpsRequest(String requestId);

  Optional<SpsRequestList> listSpsRequests();
}
