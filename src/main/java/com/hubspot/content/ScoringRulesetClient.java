/*
 * Create, read, update and delete client for scoring rulesets under scoring/rulesets, built on the
 * shared ContactsApiClient. Each call sends one request and maps specific status codes to an
 * absent result or a typed exception. Any other error status goes to unexpectedResponse. Bodies
 * are converted between ContactProtos.ScoringRuleset and the JSON ScoringModelView form.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.List;

public class ScoringRulesetClient {
  private static final String RULESETS_PATH = "scoring/rulesets";

  private final ContactsApiClient contactsApi;

  @Inject
  public ScoringRulesetClient(ContactsApiClient contactsApi, ContactPropertyClient contactPropertyClient) {
    this.contactsApi = contactsApi;
  }

  private String rulesetPath(String id) {
    return String.format("%s/%s", RULESETS_PATH, id);
  }

  /**
   * Queue a ruleset rescore
   * @param portalId the portal id
   * @return true if the rescore was successfully triggered
   */
  public boolean triggerRescore(int portalId, String id) throws IOException {
    // Any non-success status that reaches here, such as 404, yields false rather than an
    // exception; checkResponse can still throw for 401, 402 and server errors.
    String path = String.format("%s/rescore", rulesetPath(id));
    HttpResponse2 response = contactsApi.postEmpty(path, portalId);

    if (!response.isSuccess()) {
      return false;
    }

    return true;
  }

  public Optional<ContactProtos.ScoringRuleset> getRuleset(Integer portalId, String id) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = contactsApi.get(rulesetPath(id), portalId);

    // A missing ruleset is the only error mapped to absent; other error statuses throw.
    if (response.getStatusCode() == 404) {
      return Optional.absent();
    }

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return Optional.of(response.getAs(ScoringModelView.class).build());
  }

  public List<ContactProtos.ScoringRuleset> getRulesets(Integer portalId) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = contactsApi.get(RULESETS_PATH, portalId);
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    // Lists.transform returns a lazy view, so TO_PROTO runs on every element access rather than
    // once here.
    List<ScoringModelView> models = response.getAs(new TypeReference<List<ScoringModelView>>() {});

    return Lists.transform(models, ScoringModelView.TO_PROTO);
  }

  public ContactProtos.ScoringRuleset createRuleset(Integer portalId, ContactProtos.ScoringRuleset ruleset) throws IOException, UnauthorizedApiException, ApiFailureException, DuplicateContactScoreRuleSetException, ListBadRequestException {
    String requestBody = Json.toJson(ScoringModelView.fromProto(ruleset));

    // This post overload goes through send, so the request carries the source headers and the
    // permission-override settings.
    HttpResponse2 response = contactsApi.post(RULESETS_PATH, portalId, ByteUtils.toBytes(requestBody));

    // A 409 means the server found a duplicate for this name and contact property; a 400 passes
    // the server's message into the exception.
    if (response.getStatusCode() == 409) {
      throw new DuplicateContactScoreRuleSetException(ruleset.getName(), ruleset.getContactProperty());
    } else if (response.getStatusCode() == 400) {
      throw new ListBadRequestException(response.getAsString());
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return response.getAs(ScoringModelView.class).build();
  }

  public ContactProtos.ScoringRuleset updateRuleset(Integer portalId, ContactProtos.ScoringRuleset ruleset) throws IOException, UnauthorizedApiException, ApiFailureException, ContactScoreRuleSetNotFoundException, ListBadRequestException, DuplicateContactScoreRuleSetException {
    // The ruleset's name is used as the id in the update path, so rulesets are addressed by name
    // here.
    String name = ruleset.getName();
    String requestBody = Json.toJson(ScoringModelView.fromProto(ruleset));

    HttpResponse2 response = contactsApi.postJson(rulesetPath(name), portalId, ByteUtils.toBytes(requestBody));

    if (response.getStatusCode() == 404) {
      throw new ContactScoreRuleSetNotFoundException(name);
    } else if (response.getStatusCode() == 400) {
      throw new ListBadRequestException(response.getAsString());
    } else if (response.getStatusCode() == 409) {
      throw new DuplicateContactScoreRuleSetException(name, ruleset.getContactProperty());
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return response.getAs(ScoringModelView.class).build();
  }

  public void deleteRuleset(Integer portalId, String name) throws IOException, UnauthorizedApiException, ApiFailureException, ContactScoreRuleSetNotFoundException {
    // Addressed by name, as in updateRuleset; a 404 throws rather than being ignored.
    HttpResponse2 response = contactsApi.delete(rulesetPath(name), portalId);
    if (response.getStatusCode() == 404) {
      throw new ContactScoreRuleSetNotFoundException(name);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  /**
   * Closes the HTTP client inside the ContactsApiClient, which the module binds as a singleton, so
   * this affects every client injected with the same instance.
   */
  public void shutdown() {
    contactsApi.shutdown();
  }

}
