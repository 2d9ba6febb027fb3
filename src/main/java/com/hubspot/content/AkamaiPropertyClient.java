/*
 * Implements the property client over a signed HTTP API, returning an Optional, a list or a
 * boolean for each operation. Most methods pass a method, a relative path, two empty maps, an
 * optional body, the response class and a failure message to the inherited
 * executeWithErrorMessage. updateHostnames, activate and freezeRuleTree build, sign and send their
 * own requests because they merge bodies, read status codes or add a header. Several methods build
 * on others: findLatestVersion scans listVersions, updateHostnames reads listHostnames before
 * writing, getLatestActivation scans listActivations, and freezeRuleTree fetches the current rule
 * tree before sending it back.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.akamai.edgegrid.auth.RequestSigningException;
import com.google.api.client.http.HttpRequestFactory;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiPropertyClient extends AkamaiContractGroupClient implements PropertyClient {
  private static final Logger LOG = LoggerFactory.getLogger(AkamaiPropertyClient.class);

  private static final String contractIdPrefix = "ctr_";
  private static final String groupIdPrefix = "grp_";

  /**
   * The paths built in this class leave this prefix out; it is exposed only through
   * getApiVersionPath.
   */
  private static final String apiPathPrefix = "papi/v0";

  private static final String statusActive = "ACTIVE";
  private static final String statusPending = "PENDING";
  /**
   * freezeRuleTree fills in the target format, so a format of v1 gives
   * application/vnd.akamai.papirules.v1+json.
   */
  private static final String rulesContentTypeFormat = "application/vnd.akamai.papirules.%s+json";

  @Inject
  public AkamaiPropertyClient(
      @Named("sslProvisioning.default.http.client") HttpClient2 httpClient,
      @Named("sslProvisioning.default.HttpTransport") HttpRequestFactory requestFactory,
      @Named("sslProvisioning.default.requestSigner") EdgeGridV1Signer signer,
      @Named("sslProvisioning.akamai.papi.accessToken") Value2<String> accessToken,
      @Named("sslProvisioning.akamai.clientToken") Value2<String> clientToken,
      @Named("sslProvisioning.akamai.clientSecret") Value2<String> clientSecret,
      @Named("sslProvisioning.akamai.spsapi.host") Value2<String> host,
      @Named("sslProvisioning.akamai.contractId") Value2<String> contractId,
      @Named("sslProvisioning.akamai.groupId") Value2<String> groupId) {
    // Credentials, host, transport, signer and IDs all go to the base class; this class adds no
    // instance state of its own.
    super(accessToken, clientToken, clientSecret, host, requestFactory, signer, httpClient, contractId, groupId);
  }

  @Override
  public Optional<PropertyVersion> findLatestVersion(String propertyId) {
    // Only versions whose production status is ACTIVE or PENDING count, and the highest version
    // number wins. For example, 3 ACTIVE, 4 PENDING and 5 INACTIVE give 4. A failed listing and a
    // listing with no qualifying version both give empty.
    Optional<PropertyVersions> versions = listVersions(propertyId);
    PropertyVersion latestVersion = null;
    if (versions.isPresent()) {
      for (PropertyVersion version : versions.get().getVersions()) {
        if ((version.getProductionStatus().equals(statusActive) || version.getProductionStatus().equals(statusPending))
            && (latestVersion == null || version.getVersion() > latestVersion.getVersion())) {
          latestVersion = version;
        }
      }
    }
    return Optional.ofNullable(latestVersion);
  }

  @Override
  public Optional<PropertyVersion> getVersion(String propertyId, int versionNum) {
    Optional<PropertyVersions> propertyVersion = executeWithErrorMessage(HttpRequest2.Method.GET,
        String.format("properties/%s/versions/%d", propertyId, versionNum),
        Collections.emptyMap(),
        Collections.emptyMap(),
        null,
        PropertyVersions.class,
        String.format("Failed to fetch version %d of property id=%s", versionNum, propertyId)
        );
    // Only the first entry of the returned versions list is used. A failed request and an empty
    // list both reach the same error log and return empty.
    if (propertyVersion.isPresent() && !propertyVersion.get().getVersions().isEmpty()) {
      return Optional.of(propertyVersion.get().getVersions().get(0));
    } else {
      LOG.error("Fetched empty list of property versions when trying to fetch version number {} of property id={}", versionNum, propertyId);
      return Optional.empty();
    }
  }

  @Override
  public Optional<PropertyVersions> listVersions(String propertyId) {
    return executeWithErrorMessage(HttpRequest2.Method.GET,
                                   String.format("properties/%s/versions/", propertyId),
                                   Collections.emptyMap(),
                                   Collections.emptyMap(),
                                   null,
                                   PropertyVersions.class,
                                   String.format("Failed to list versions of property id=%s", propertyId));
  }

  @Override
  public Optional<VersionLink> createVersion(String propertyId, RequestRef request){
    // The RequestRef is sent as the POST body; the response is bound to a VersionLink.
    return executeWithErrorMessage(HttpRequest2.Method.POST,
                                   String.format("properties/%s/versions/", propertyId),
                                   Collections.emptyMap(),
                                   Collections.emptyMap(),
                                   request,
                                   VersionLink.class,
                                   String.format("Failed to create new property version for property id %s", propertyId)
        );
  }

  @Override
  public Optional<List<CnameMapping>> listHostnames(String propertyId, int version) {
    Optional<PropertyInfo> propertyInfo = executeWithErrorMessage(HttpRequest2.Method.GET,
        String.format("properties/%s/versions/%d/hostnames", propertyId, version),
        Collections.emptyMap(),
        Collections.emptyMap(),
        null,
        PropertyInfo.class,
        String.format("Failed to list property version hostames for property id=%s, version=%d", propertyId, version)
        );
    // A successful call returns a present Optional even when the hostname list is empty; only a
    // failed request gives empty, which updateHostnames relies on.
    if (propertyInfo.isPresent()) {
      return Optional.of(propertyInfo.get().getHostnames());
    } else {
      LOG.error("Fetched empty list of property version hostnames for property id={} version={}", propertyId, version);
      return Optional.empty();
    }
  }

  /**
   * Updates the hostnames of a property version.
   * @return true if successful
   */
  @Override
  public boolean updateHostnames(List<CnameMapping> toAdd, List<CnameMapping> toRemove, String propertyId, int version) {
    Optional<List<CnameMapping>> currentOptional = listHostnames(propertyId, version);
    // A failed listing gives an empty Optional. Because the PUT below sends the whole list,
    // going on with it would replace every existing hostname with just toAdd. Any version, the
    // first included, may have no hostnames yet.
    if (!currentOptional.isPresent()) {
      LOG.error("Failed to fetch current hostnames for property id {}.", propertyId);
      return false;
    }
    // Copied into an ArrayList so that add and removeAll below work even if the fetched list
    // cannot be modified.
    List<CnameMapping> current = new ArrayList<>(currentOptional.get());

    // Add runs before remove, so a mapping in both lists ends up absent. removeAll drops every
    // entry equal to one in toRemove, and an added mapping already present is not added again.
    for (CnameMapping mapping : toAdd) {
      if (!current.contains(mapping)) {
        current.add(mapping);
      }
    }
    current.removeAll(toRemove);
    // The merged list replaces the version's entire hostname set in one PUT, to the same path that
    // listHostnames reads.
    String path2 = String.format("properties/%s/versions/%d/hostnames", propertyId, version);
    try {
      HttpRequest2 request = sign(buildRequest(HttpRequest2.Method.PUT, path2)
                                      .setBody(current)
                                      .build()
      );

      // A false result from sendAndCheck is logged with the property and version and reported as
      // false, the same result as a failed listing or an exception.
      if (sendAndCheck(request)) {
        return true;
      } else {
        LOG.error("Got non-200 response when modifying property hostnames of property id {} version {}.", propertyId, version);
        return false;
      }
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      // Only each mapping's source name is logged, and the names are comma-joined, so adding a and
      // b logs "a, b".
      LOG.error("Exception while modifying property id={} to add hostnames {} and remove hostnames {}",
                propertyId,
                toAdd.stream().map(CnameMapping::getCnameFrom).collect(Collectors.joining(", ")),
                toRemove.stream().map(CnameMapping::getCnameFrom).collect(Collectors.joining(", "))
      );
      return false;
    }
  }

  /**
   * Activates a property version
   * @return A reference to the activation if successful, or the problem details on a 400 response
   */
  @Override
  public Optional<Warnable> activate(ActivationRequest request, String propertyId) {
    String path = String.format("properties/%s/activations", propertyId);
    try {
      HttpRequest2 httpRequest = sign(this.buildRequest(HttpRequest2.Method.POST, path)
                                          .setBody(request)
                                          .build()
      );
      LOG.debug("Executing {} request to uri {}", httpRequest.getMethod().name(), httpRequest.getUri());
      HttpResponse2 response = this.getHttpClient().execute(httpRequest);
      // The 400 case is tested before the general success check so that its body is parsed into
      // ProblemDetails and returned. This lets callers tell a rejected activation apart from other
      // failures, which give empty.
      if (response.getStatusCode() == 400) {
        LOG.debug("Got failure response code {} from request to uri {}. Full response was {}", response.getStatusCode(), response.getUri(), response.getAsString());
        return Optional.of(response.getAs(ProblemDetails.class));
      } else if (!this.isSuccessResponse(response)) {
        LOG.debug("Got failure response code {} when activating propertyId {} version {}. Request uri was {}. Full response was {}",
                  response.getStatusCode(),
                  propertyId,
                  request.getVersion(),
                  response.getUri(),
                  response.getAsString()
        );
        return Optional.empty();
      }
      LOG.debug("Got success response code {} from request to uri {}", response.getStatusCode(), httpRequest.getUri());
      // On success the body is bound to an ActivationLink; ProblemDetails and ActivationLink are
      // both returned as Warnable, so callers tell them apart by type.
      return Optional.of(response.getAs(ActivationLink.class));
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      // Unlike the logs for non-success responses, this one passes the exception, so the stack
      // trace is recorded.
      LOG.error("Exception while trying to activate propertyId={} version {}", propertyId, request.getVersion(), e);
      return Optional.empty();
    }
  }

  @Override
  public Optional<PropertyLink> cloneProperty(CloneRequest request) {
    // The clone request goes to the properties collection root, and the response is bound to a
    // PropertyLink for the new property.
    return executeWithErrorMessage(HttpRequest2.Method.POST,
                                   "properties/",
                                   Collections.emptyMap(),
                                   Collections.emptyMap(),
                                   request,
                                   PropertyLink.class,
                                   String.format("Failed to create property %s via clone.", request.getPropertyName())
    );
  }

  @Override
  public Optional<PropertySummary> getProperty(String id) {
    // fetchProperty returns a summaries wrapper even for a single id; only its first item is used.
    Optional<PropertySummaries> fetched = fetchProperty(id);
    if (fetched.isPresent()) {
      return Optional.of(fetched.get().getFirstItem());
    } else {
      return Optional.empty();
    }
  }

  @Override
  public List<PropertySummary> listProperties() {
    // An empty id turns the path into properties/, so the same helper lists every property; a
    // failed fetch gives an empty list rather than an empty Optional.
    Optional<PropertySummaries> fetched = fetchProperty("");
    if (fetched.isPresent()) {
      return fetched.get().getItems();
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public Optional<ActivationList> listActivations(String propertyId) {
    return executeWithErrorMessage(HttpRequest2.Method.GET,
        String.format("properties/%s/activations/", propertyId),
        Collections.emptyMap(),
        Collections.emptyMap(),
        null,
        ActivationList.class,
        String.format("Failed to fetch property activations for property id %s", propertyId)
    );
  }

  @Override
  public Optional<PropertyActivation> getLatestActivation(String propertyId) {
    Optional<ActivationList> activations = this.listActivations(propertyId);
    // The size check comes before get(0), so a failed fetch or an empty list gives empty without
    // an index error.
    if (activations.isPresent() && activations.get().getActivations().size() != 0) {
      ActivationList activationList = activations.get();
      PropertyActivation latest = activationList.getActivations().get(0);
      for (PropertyActivation activation : activationList.getActivations()) {
        // The comparison is strict, so on equal submit dates the earlier list entry stays; dates
        // 10:00, 12:00, 12:00 pick the second entry.
        if (activation.getSubmitDate().after(latest.getSubmitDate())) {
          latest = activation;
        }
      }
      return Optional.of(latest);
    } else {
      return Optional.empty();
    }
  }

  @Override
  public Optional<PropertyRules> getRuleTree(String propertyId, int version) {
    return executeWithErrorMessage(HttpRequest2.Method.GET,
                                   String.format("properties/%s/versions/%d/rules/", propertyId, version),
                                   Collections.emptyMap(),
                                   Collections.emptyMap(),
                                   null,
                                   PropertyRules.class,
                                   String.format("Failed to get property rule tree for property id=%s, version=%d", propertyId, version));
  }

  @Override
  public Optional<PropertyRules> setRuleTree(String propertyId, int version, PropertyRules rules) {
    // The given tree is the PUT body, and the tree in the response is returned, so callers see
    // what the server stored rather than what they sent.
    return executeWithErrorMessage(HttpRequest2.Method.PUT,
                                   String.format("properties/%s/versions/%d/rules/", propertyId, version),
                                   Collections.emptyMap(),
                                   Collections.emptyMap(),
                                   rules,
                                   PropertyRules.class,
                                   String.format("Failed to set property rule tree for property id=%s, version=%d", propertyId, version));
  }

  @Override
  public List<String> listRuleFormats() {
    Optional<RuleFormats> result = executeWithErrorMessage(
        HttpRequest2.Method.GET,
        "rule-formats",
        Collections.emptyMap(),
        Collections.emptyMap(),
        null,
        RuleFormats.class,
        "Failed to fetch available property rule formats."
    );

    // A failed fetch gives an empty list, so callers cannot tell a failure apart from having no
    // formats.
    if (result.isPresent()) {
      return result.get().getItems();
    } else {
      return Collections.emptyList();
    }
  }

  @Override
  public Optional<PropertyRules> freezeRuleTree(String propertyId, int version, String ruleFormat) {
    Optional<PropertyRules> currentTree = getRuleTree(propertyId, version);
    OptionalConverter.getOrThrowFormatted(currentTree, "Failed to fetch current rule tree for property id {} version {}",
                                  propertyId,
                                  version
    );
    // Only a tree whose format is the literal latest may be frozen; any other format is treated as
    // already frozen and returns empty without sending a request.
    if (!currentTree.get().getRuleFormat().equals("latest")) {
      LOG.error("Can't freeze already-frozen rule tree. Current frozen rule format={}, new frozen rule tree format would be {}.",
                currentTree.get().getRuleFormat(),
                ruleFormat
      );
      return Optional.empty();
    }
    HttpRequest2 httpRequest;
    try {
      // The unchanged tree is PUT back as JSON bytes, and only the Content-Type header names the
      // new format, for example papirules.v2+json for ruleFormat v2.
      httpRequest = sign(buildRequest(HttpRequest2.Method.PUT, String.format("properties/%s/versions/%d/rules/", propertyId, version))
                             .setBody(Json.mapper.writeValueAsBytes(currentTree.get()))
                             .addHeader("Content-Type", String.format(rulesContentTypeFormat, ruleFormat))
                             .build()
      );
      // The response is returned as a PropertyRules; unlike the catch below, this path does not
      // add its own log line.
      return sendRequest(httpRequest, PropertyRules.class);
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.error("Failed to freeze rule tree for property id {} version {} rule tree format {}", propertyId, version, ruleFormat, e);
      return Optional.empty();
    }
  }

  @Override
  public String getContractPrefix() {
    return contractIdPrefix;
  }

  @Override
  public String getGroupPrefix() {
    return groupIdPrefix;
  }

  @Override
  public String getApiVersionPath() {
    return apiPathPrefix;
  }

  /**
   * Shared by getProperty and listProperties; the id goes straight into the path, so an empty id
   * addresses the whole collection.
   */
  private Optional<PropertySummaries> fetchProperty(String id) {
    return executeWithErrorMessage(HttpRequest2.Method.GET, String.format("properties/%s", id), Collections.emptyMap(), Collections.emptyMap(), null,
            PropertySummaries.class, String.format("Failed to fetch property with id=%s", id));
  }

}
