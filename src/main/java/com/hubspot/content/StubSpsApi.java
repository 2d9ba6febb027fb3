/*
 * SpsApi implementation that makes no remote calls and answers from fixed data. Submissions and
 * polls return a response built from a hard-coded JSON body reporting SUCCESS, getSpsRequest
 * returns the same pending request each time, and listSpsRequests returns that request plus a
 * second one for another hostname. Arguments are ignored throughout, so every call gives the same
 * shape of answer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StubSpsApi implements SpsApi {
  private static final Logger LOG = LoggerFactory.getLogger(StubSpsApi.class);
  private static final ObjectMapper mapper = Json.mapper;
  private static final String ACTIVATION_COMPLETE_MESSAGE = "All of your requested changes are complete.";
  private static final String PENDING_STATUS_MESSAGE = "Request pending";

  /**
   * Fixed ids shared by the canned request path, the submission response and the pending request.
   */
  private static final long REQUEST_ID = 1234;
  private static final long JOB_ID = 12222;

  /**
   * Set to the same values as the first request's ids, so in the list only the hostname parameter
   * tells the two requests apart.
   */
  private static final long SECOND_REQUEST_ID = 1234;
  private static final long SECOND_JOB_ID = 12222;

  private static final SpsRequestParameter CNAME_HOSTNAME_MAPPING = new SpsRequestParameter("cnameHostname", "www.example.com");
  private static final SpsRequestParameter ADMIN_FIRST_NAME_MAPPING = new SpsRequestParameter("admin-contact.first-name", "Casey");
  private static final SpsRequestParameter ADMIN_LAST_NAME_MAPPING = new SpsRequestParameter("admin-contact.last-name", "Morgan");

  /**
   * Built once at class load, so its Date is the load time and every getSpsRequest call returns
   * this one instance.
   */
  private static final SpsRequestStatus PENDING_REQUEST = new SpsRequestStatus(REQUEST_ID,
          JOB_ID,
          "/config-secure-provisioning-service/v1/sps-requests/" + REQUEST_ID,
          PENDING_STATUS_MESSAGE,
          Collections.emptyList(),
          new Date(),
          ACTIVATION_COMPLETE_MESSAGE,
          ImmutableList.of(CNAME_HOSTNAME_MAPPING,
          ADMIN_FIRST_NAME_MAPPING,
          ADMIN_LAST_NAME_MAPPING));

  @Override
  public Optional<SpsSubmissionResponse> submitActivation(CreateSanCertRequest createRequest) {
    try {
      // The body is a literal with JOB_ID spliced in as the jobID number; if parsing did fail, the
      // catch only logs and the method falls through to an empty Optional.
      JsonNode node = mapper.readTree("{\"data\":[{" +
              "\"text\": null," +
              "\"results\": {" +
              "\"type\": \"SUCCESS\"," +
              "\"jobID\": " + JOB_ID +
              "}}]}");
      return Optional.of(new SpsSubmissionResponse(REQUEST_ID, "/config-secure-provisioning-service/v1/sps-requests/" + REQUEST_ID, node));
    } catch (IOException e) {
      LOG.error("This should be impossible. Investigate.");
    }
    return Optional.empty();
  }

  @Override
  public Optional<SpsSubmissionResponse> pollActivation(ModifySanCertRequest modifyRequest, long jobId) {
    try {
      // Unlike submitActivation, the jobID here is a fixed literal, and neither modifyRequest nor
      // jobId is read.
      JsonNode node = mapper.readTree("{\"data\":[{" +
              "\"text\": null," +
              "\"results\": {" +
              "\"type\": \"SUCCESS\"," +
              "\"jobID\": 10113" +
              "}}]}");
      return Optional.of(new SpsSubmissionResponse(REQUEST_ID, "/config-secure-provisioning-service/v1/sps-requests/8432", node));
    } catch (IOException e) {
      LOG.error("This should be impossible. Investigate.");
    }
    return Optional.empty();
  }

  @Override
  public Optional<SpsRequestStatus> getSpsRequest(String requestId) {
    // The requestId argument is ignored.
    return Optional.of(PENDING_REQUEST);
  }

  @Override
  public Optional<SpsRequestList> listSpsRequests() {
    // The second request is built on each call with a new Date, unlike the shared PENDING_REQUEST.
    SpsRequestParameter cnameParameter = new SpsRequestParameter("cnameHostname", "blog.example.com");

    SpsRequestStatus secondRequestStatus = new SpsRequestStatus(SECOND_REQUEST_ID,
            SECOND_JOB_ID,
            "/config-secure-provisioning-service/v1/sps-requests/" + REQUEST_ID,
            PENDING_STATUS_MESSAGE,
            Collections.emptyList(),
            new Date(),
            ACTIVATION_COMPLETE_MESSAGE,
            ImmutableList.of(cnameParameter,
                    ADMIN_FIRST_NAME_MAPPING,
                    ADMIN_LAST_NAME_MAPPING));

    return Optional.of(new SpsRequestList(ImmutableList.of(PENDING_REQUEST, secondRequestStatus)));  }
}
