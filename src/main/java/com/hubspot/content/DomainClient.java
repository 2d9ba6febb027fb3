/*
 * v4 client for domains, with lookups by domain name, a public domain listing and staging domain
 * handling. Queries built through ContentQuery add skipdnscheck=true as an extra parameter, and so
 * does the overridden listAll.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.model.Domain;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

public class DomainClient extends CrudApiClient<Domain, Long> {

  private static final String STAGING_PATH = "staging";

  @Inject
  public DomainClient(@DefaultClient ObjectMapper mapper,
                      @DefaultClient HttpClient2 httpClient,
                      @Named("content.api.v4.baseUri") Value2<String> baseUri) {
    super(mapper, httpClient, baseUri, Domain.class, "domains");
  }

  /**
   * Unlike the other methods, takes no portal id and builds its request without one.
   */
  public Optional<Domain> findByDomainName(String domainName) {
    HttpRequest2 request = this.buildRequest(HttpRequest2.HttpMethod.GET, "by-domain")
        .addQueryParam("domain", domainName)
        .build();

    return executeForOptional(request, Domain.class);
  }

  @Override
  public PagedResult4<Domain> listAll(int portalId) {
    ContentQuery query = ContentQuery
        .builder()
        .addExtraParam("skipdnscheck", "true")
        .build();

    return queryPage(portalId, query);
  }

  /**
   * Portal-scoped lookup that uses an equality filter on domain and returns only the first match.
   */
  public java.util.Optional<Domain> findByDomain(Integer portalId, String domainName) {
    ContentQuery query = ContentQuery
        .builder()
        .addFilter(new ContentQuery.Filter2("domain", EqualOperator.class, domainName))
        .addExtraParam("skipdnscheck","true")
        .build();

    return findFirst(portalId, query);
  }

  public Optional<Domain> findStagingDomain(int portalId) {
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.GET, STAGING_PATH, portalId).build();

    return executeForOptional(request, Domain.class);
  }

  public Domain createStagingDomain(int portalId) {
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.POST, STAGING_PATH, portalId).build();

    return executeForObject(request, Domain.class);
  }

  /**
   * orElseGet defers the POST, so a staging domain is created only when the GET finds none.
   */
  public Domain getOrCreateStagingDomain(int portalId) {
    return findStagingDomain(portalId).orElseGet(() -> createStagingDomain(portalId));
  }

  /**
   * The response is decoded as a PagedResult4 by executePageQuery.
   */
  public PagedResult4<Domain> listPublicDomains(Integer portalId) {
    HttpRequest2 request = buildPortalRequest(HttpRequest2.HttpMethod.GET, "public", portalId).build();

    return executePageQuery(request);
  }
}
