/*
 * Fetches one portal's companies in batches, by id or by domain, and returns CompletableFutures.
 * Each method asks CompaniesApi to split the input into batch requests and sends every request
 * through the NioHttpClient. Each response is decoded into a map with getAs. Once all the batch
 * futures complete, their maps are merged into one result. Only domain lookups go through the rate
 * limiter.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.collect.ArrayListMultimap;
import com.google.seventeen.common.collect.ListMultimap;
import com.google.seventeen.common.collect.Multimaps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

@Singleton
public class CompanyBatchClient {

  private static final TypeReference<Map<Long, CompanyV2>> COMPANIES_BY_ID_TYPE = new TypeReference<Map<Long, CompanyV2>>() {};
  private static final TypeReference<Map<String, List<CompanyV2>>> COMPANIES_BY_DOMAIN_TYPE = new TypeReference<Map<String, List<CompanyV2>>>() {};

  private final CompaniesApi companyApi;
  private final NioHttpClient httpClient;
  /**
   * Built once per instance from the per-second and concurrency limits, and shared by every
   * fetchByDomain call on this singleton.
   */
  private final Limiter batchLimiter;

  @Inject
  public CompanyBatchClient(final CompaniesApi companyApi,
                            @Named("Companies API NioHttpClient") final NioHttpClient httpClient,
                            @Named("companies.client.async.batch.by.domain.max.per.second") final int maxBatchesPerSecond,
                            @Named("companies.client.async.batch.by.domain.max.concurrent") final int maxConcurrentBatches) {
    this.companyApi = companyApi;
    this.httpClient = httpClient;
    this.batchLimiter = Limiters2.windowed(maxBatchesPerSecond, maxConcurrentBatches);
  }


  public CompletableFuture<HitMissMapView<Long, CompanyV2>> fetchById(final int portalId,
                                                                      final Set<Long> objectIds,
                                                                      final CompaniesRequestOptions options) {
    // An empty id set completes at once with an empty view and sends no request.
    if (objectIds.isEmpty()) {
      return CompletableFuture.completedFuture(HitMissMapView.empty());
    }

    final List<CompletableFuture<Map<Long, CompanyV2>>> futures = new ArrayList<>();
    for (HttpRequest2 request : companyApi.buildIdBatchRequests(portalId, objectIds, options)) {
      futures.add(httpClient.executeCompletable(request).thenApply(response -> response.getAs(COMPANIES_BY_ID_TYPE)));
    }

    return Futures2.allAsList(futures).thenApply(responses -> {
      // Seeded with the requested ids, and only entries holding a non-null company are put. An id
      // that no batch returns, or that comes back as null, is never put.
      HitMissMap.Builder<Long, CompanyV2> hitMiss = HitMissMap.builder(objectIds);
      for (Map<Long, CompanyV2> r : responses) {
        for (Map.Entry<Long, CompanyV2> entry : r.entrySet()) {
          if (entry.getValue() != null) {
            hitMiss.put(entry.getKey(), entry.getValue());
          }
        }
      }

      return hitMiss.build();
    });
  }

  public CompletableFuture<Map<String, List<CompanyV2>>> fetchByDomain(final int portalId,
                                                                       final Set<String> domains,
                                                                       final CompaniesRequestOptions options) {
    if (domains.isEmpty()) {
      return CompletableFuture.completedFuture(Collections.emptyMap());
    }

    final List<CompletableFuture<Map<String, List<CompanyV2>>>> futures = new ArrayList<>();
    // Optional.of rejects null, so options must be non-null here, whereas fetchById passes options
    // to the API unchanged.
    for (HttpRequest2 request : companyApi.buildDomainBatchRequests(portalId, domains, Optional.of(options))) {
      futures.add(httpClient.executeCompletableLimited(request, batchLimiter).thenApply(response -> response.getAs(COMPANIES_BY_DOMAIN_TYPE)));
    }

    return Futures2.allAsList(futures).thenApply(responses -> {
      // A multimap, so a domain that appears in several batch responses gets its lists joined in
      // response order. A domain whose list is empty adds no entry and does not appear in the
      // result.
      ListMultimap<String, CompanyV2> map = ArrayListMultimap.create();
      for (Map<String, List<CompanyV2>> r : responses) {
        for (Map.Entry<String, List<CompanyV2>> entry : r.entrySet()) {
          if (entry.getValue() != null) {
            map.putAll(entry.getKey(), entry.getValue());
          }
        }
      }

      return Multimaps.asMap(map);
    });
  }

}
