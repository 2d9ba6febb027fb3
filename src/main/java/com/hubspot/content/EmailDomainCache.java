/*
 * Caches, per portal id, the set of primary-email, resolving domains fetched from a content API
 * over HTTP. The constructor builds a loading cache holding up to 500 portals, with each entry
 * expiring ten minutes after it is written. get reads through that cache, and on a miss
 * DomainLoader sends one request and turns the response list into an immutable set. Fetch failures
 * are logged and become an empty set, which is then cached like any other result until it expires.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class EmailDomainCache implements PortalDomainSource {
  private static final Logger LOG = LoggerFactory.getLogger(EmailDomainCache.class);

  private final LoadingCache<Integer, Set<ContentDomain>> domainCache;

  @Inject
  public EmailDomainCache(
      @Named("email.tracking.domains.http.client") HttpClient2 httpClient,
      ConfigSource configSource,
      GuavaCacheFactory cacheFactory) {
    // The base URI is kept as a config value and read with get() on every fetch rather than
    // captured once here.
    StringConfigValue baseUri = configSource.getStringProperty("content.api.v4.baseUri", "https://api.qa.example/content/api/v4");
    this.domainCache = cacheFactory.newBuilder("email.cosemaildomains.cache")
        .maximumSize(500L)
        .expireAfterWrite(10L, TimeUnit.MINUTES)
        .build(new DomainLoader(
            httpClient,
            baseUri));
  }

  @Override
  public Set<ContentDomain> get(int portalId){
    try {
      return domainCache.get(portalId);
    } catch (ExecutionException e) {
      // ExecutionException is checked, so it is rethrown wrapped in an unchecked exception.
      // Because fetchDomains catches every Exception, a failed load normally yields an empty set
      // instead of reaching this path.
      throw Throwables.propagate(e);
    }
  }

  static class DomainLoader extends CacheLoader<Integer, Set<ContentDomain>> {
    private final HttpClient2 httpClient;
    private final ConfigValue<String> baseUri;

    private DomainLoader(
        HttpClient2 httpClient,
        ConfigValue<String> baseUri) {
      this.httpClient = httpClient;
      this.baseUri = baseUri;
    }

    /**
     * Fetches the resolving primary email domains of a portal; returns an empty set on any failure.
     */
    public Set<ContentDomain> fetchDomains(Integer portalId) {
      // Only this one request is sent, so at most 1000 domains are asked for and no further page
      // is fetched.
      HttpRequest2 request = HttpRequest2.newBuilder()
          .setUrl(baseUri.get() + "/domains")
          .addParam("portalId", portalId)
          .addParam("primaryEmail", "true")
          .addParam("isResolving", "true")
          .addParam("limit", 1000)
          .build();

      try {
        HttpResponse2 response = httpClient.execute(request);

        if (response.isSuccess()) {
          return ImmutableSet.copyOf(response.getAs(ContentDomainResponse.class).getObjects());
        } else {
          // A non-success response is thrown only to fall into the catch below, so it ends up
          // logged and returned as an empty set, just like a transport error.
          throw new RuntimeException("Error fetching domains: " + response.toString(true));
        }
      } catch (Exception e) {
        LOG.error("Error fetching domains returning empty set", e);
        return Collections.emptySet();
      }
    }

    @Override
    public Set<ContentDomain> load(Integer portalId) throws Exception {
      return fetchDomains(portalId);
    }
  }
}
