/*
 * Sends SAN certificate work to the Akamai SPS API and reads back request state. The two submit
 * methods copy a request object's getters into parameters on a POST builder, sign the built
 * request with the EdgeGrid signer and parse the reply as an SpsSubmissionResponse. The two read
 * methods go through executeWithErrorMessage and parse an SpsRequestList. The submit methods turn
 * IO, signing and URI errors into an empty Optional, and the overrides at the end give the base
 * client its path pieces.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.akamai.edgegrid.auth.RequestSigningException;
import com.google.api.client.http.HttpRequestFactory;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiSpsClient extends AkamaiContractGroupClient implements SpsApi {

  private static final String REQUESTS_PATH = "config-secure-provisioning-service/v1/sps-requests";
  private static final String PATH_PREFIX = "";
  /**
   * Sub-path for both POST builders, so create and modify go to one endpoint and differ only by
   * their parameters, chiefly createType.
   */
  private static final String PATH_SUFFIX = "";
  private static final Logger LOG = LoggerFactory.getLogger(AkamaiSpsClient.class);

  /**
   * All nine values come from named bindings. The access token binding is SPS-specific, while the
   * client token, secret, contract and group bindings are not. The super call takes them in a
   * different order than this signature.
   */
  @Inject
  public AkamaiSpsClient(@Named("sslProvisioning.default.http.client") HttpClient2 httpClient,
                       @Named("sslProvisioning.default.HttpTransport") HttpRequestFactory httpRequestFactory,
                       @Named("sslProvisioning.default.requestSigner") EdgeGridV1Signer requestSigner,
                       @Named("sslProvisioning.akamai.sps.accessToken") Value2<String> accessToken,
                       @Named("sslProvisioning.akamai.clientToken") Value2<String> clientToken,
                       @Named("sslProvisioning.akamai.clientSecret") Value2<String> clientSecret,
                       @Named("sslProvisioning.akamai.spsapi.host") Value2<String> baseUrl,
                       @Named("sslProvisioning.akamai.contractId") Value2<String> contractId,
                       @Named("sslProvisioning.akamai.groupId") Value2<String> groupId) {
    super(accessToken, clientToken, clientSecret, baseUrl, httpRequestFactory, requestSigner, httpClient, contractId, groupId);
  }

  @Override
  public Optional<SpsSubmissionResponse> submitActivation(CreateSanCertRequest request) {
    try {
      // Keys are the SPS field names. Issuer is the enum name lower-cased (LETS_ENCRYPT gives
      // lets_encrypt), and createType is the fixed san value from CreateSanCertRequest.
      HttpRequest2.HttpRequestBuilder requestBuilder = buildRequest(HttpRequest2.HttpMethod.POST, PATH_SUFFIX)
              .addParam("cnameHostname", request.getCnameHostname())
              .addParam("issuer", request.getCertIssuer().name().toLowerCase())
              .addParam("createType", CreateSanCertRequest.getCreateType())
              .addParam("csr.cn", request.getCsrCommonName())
              .addParam("csr.ou", request.getCsrOrgUnit())
              .addParam("organization-information.organization-name", request.getOrganizationName())
              .addParam("organization-information.address-line-one", request.getAddressLineOne())
              .addParam("organization-information.city", request.getCity())
              .addParam("organization-information.region", request.getRegion())
              .addParam("organization-information.postal-code", request.getPostalCode())
              .addParam("organization-information.country", request.getCountry())
              .addParam("organization-information.phone", request.getOrgPhone())
              .addParam("admin-contact.first-name", request.getAdminFirstName())
              .addParam("admin-contact.last-name", request.getAdminLastName())
              .addParam("admin-contact.phone", request.getAdminPhone())
              .addParam("admin-contact.email", request.getAdminEmail())
              .addParam("ipVersion", request.getIpVersion())
              .addParam("product", request.getProduct())
              .addParam("slot-deployment.klass", request.getSlotDeploymentClass())
              .addParam("subscription-sni-only", request.getSubscriptionSniOnly());
      // There is one csr.sans parameter per SAN, so three names add three. The loop discards
      // addParam's return, so it needs addParam to add to requestBuilder itself.
      for (String san : request.getSans()) {
        requestBuilder.addParam("csr.sans", san);
      }
      HttpRequest2 httpRequest = sign(requestBuilder.build());
      // An empty result from sendRequest is logged with the hostname and returned as is.
      Optional<SpsSubmissionResponse> response = sendRequest(httpRequest, SpsSubmissionResponse.class);
      if (!response.isPresent()) {
        LOG.error("Failed to issue create san cert request for cname {}", request.getCnameHostname());
      }
      return response;
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.error("Failed to issue create san cert request; encountered error {}", e.getMessage());
      return Optional.empty();
    }
  }

  @Override
  public Optional<SpsSubmissionResponse> pollActivation(ModifySanCertRequest request, long jobId) {
    try {
      // Same flow for a modSan request: jobId is sent as its decimal string, product comes from
      // the request rather than config, and no organization or CSR fields are sent.
      HttpRequest2.HttpRequestBuilder requestBuilder = buildRequest(HttpRequest2.HttpMethod.POST, PATH_SUFFIX)
              .addParam("cnameHostname", request.getCnameHostname())
              .addParam("jobId", String.valueOf(request.getJobId()))
              .addParam("issuer", request.getCertIssuer().name().toLowerCase())
              .addParam("admin-contact.phone", request.getAdminPhone())
              .addParam("ipVersion", request.getIpVersion())
              .addParam("product", request.getProduct())
              .addParam("slot-deployment.klass", request.getSlotDeploymentClass())
              .addParam("createType", ModifySanCertRequest.getCreateType());
      // New names go under add.sans, one parameter each.
      for (String san : request.getSans()) {
        requestBuilder.addParam("add.sans", san);
      }

      HttpRequest2 httpRequest = sign(requestBuilder.build());
      Optional<SpsSubmissionResponse> response = sendRequest(httpRequest, SpsSubmissionResponse.class);
      if (!response.isPresent()) {
        LOG.warn("Failed to issue modify san cert request");
      }
      return response;
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.warn("Failed to issue modify san cert request.", e);
      return Optional.empty();
    }
  }

  @Override
  public Optional<SpsRequestStatus> getSpsRequest(String requestId) {
     // GET by request id with information=true. The message built here, e.g. requestId 42 gives
     // Failed to get sps requests for spsId=42, is passed to executeWithErrorMessage with the
     // call.
     Optional<SpsRequestList> requestList = executeWithErrorMessage(
        HttpRequest2.HttpMethod.GET,
        requestId,
        Collections.emptyMap(),
        ImmutableMap.of("information", "true"),
        null,
        SpsRequestList.class,
        String.format("Failed to get sps requests for spsId=%s", requestId));

     // An absent reply and an empty list both give one error log and an empty Optional.
     if (!requestList.isPresent() || requestList.get().getRequestList().isEmpty()) {
       LOG.error("Got an empty request list for sps id {}", requestId);
       return Optional.empty();
     }

     // Only the first status is returned; any further entries are dropped.
     return Optional.of(requestList.get().getRequestList().get(0));
  }

  @Override
  public Optional<SpsRequestList> listSpsRequests() {
    // Same GET as getSpsRequest with no request id, returning the list as parsed.
    return executeWithErrorMessage(
            HttpRequest2.HttpMethod.GET,
            "",
            Collections.emptyMap(),
            ImmutableMap.of("information", "true"),
            null,
            SpsRequestList.class,
            "Got non-200 response when requesting list of all SPS requests.");
  }

  /**
   * Hooks for the base client: the SPS requests path here, and PATH_PREFIX for both the group and
   * the contract prefix.
   */
  @Override
  public String getApiVersionPath() {
    return REQUESTS_PATH;
  }

  @Override
  public String getGroupPrefix() {
    return PATH_PREFIX;
  }

  @Override
  public String getContractPrefix() {
    return PATH_PREFIX;
  }

}
