/*
 * Wraps HubService with hub queries, id lookups and mutations, and turns each returned hub into a
 * DomainRecord paired with the product catalog. Queries are built as HubQuery protos and sent
 * through fetchHubIds or fetchHubList. The stream methods first fetch the matching ids and then
 * stream the hubs for those ids. The mutating methods pass straight through to HubService.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.inject.Provider;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class HubLimitsService {

  private final HubService hubService;
  /**
   * A Provider rather than an instance, so get() is called each time a record is built; whether
   * that yields one shared catalog depends on its binding scope.
   */
  private final Provider<ProductCatalog> productCatalogProvider;

  @Inject
  public HubLimitsService(HubService hubService, Provider<ProductCatalog> productCatalogProvider) {
    this.hubService = hubService;
    this.productCatalogProvider = productCatalogProvider;
  }

  public Stream<DomainRecord> streamAll() {
    return streamForIds(idsForQuery(HubProtos.HubQuery.newBuilder().setActive(true).build()));
  }

  public Stream<DomainRecord> streamForEntity(AccessLevel entity) {
    // Same as streamAll, with the query further narrowed to the entity's id as scope id.
    return streamForIds(idsForQuery(HubProtos.HubQuery.newBuilder().setActive(true).setScopeId(entity.getId()).build()));
  }

  public Stream<DomainRecord> streamForIds(Iterable<Integer> ids) {
    return hubService
        .streamHubs(ids)
        .map(hub -> new DomainRecord(hub, productCatalogProvider.get()));
  }

  @Deprecated
  public List<HubInfo> listForQuery(HubProtos.HubQuery query) {
    // Fetches full hubs in one list call, instead of fetching ids and then hubs as the stream
    // methods do.
    return HubInfo.wrapAll(hubService.fetchHubList(query).getHubsList(), productCatalogProvider.get());
  }

  public Iterable<HubInfo> iterableForQuery(HubProtos.HubQuery query) {
    return new ResultIterable(this, query);
  }

  public List<Integer> idsForQuery(HubProtos.HubQuery query) {
    return hubService.fetchHubIds(query).getIdsList();
  }

  public Optional<DomainRecord> findById(int id) {
    return hubService.findHub(id)
        .transform(hub -> new DomainRecord(hub, productCatalogProvider.get()));
  }

  public Set<Integer> findIdsNotActive() {
    // Copied into a HashSet, so any duplicate ids from the service collapse and their order is
    // lost.
    return Sets.newHashSet(hubService.fetchHubIds(HubProtos.HubQuery.newBuilder().setActive(false).build()).getIdsList());
  }

  public Set<Integer> findIdsUpdated() {
    return Sets.newHashSet(hubService.fetchHubIds(HubProtos.HubQuery.newBuilder().setUpdated(true).build()).getIdsList());
  }

  public Set<Integer> findIdsRecent() {
    // Union of two queries: active trial hubs created in the last 30 days, and active non-trial
    // hubs updated in the last day. Only the start of each range is set, and a hub matching both
    // queries appears once in the set.
    HubProtos.HubQuery.TimeRange thirtyDayRange = HubProtos.HubQuery.TimeRange.newBuilder()
        .setStartMillis(DateTime.now().plusDays(-30).getMillis())
        .build();
    HubProtos.HubQuery.TimeRange oneDayRange = HubProtos.HubQuery.TimeRange.newBuilder()
        .setStartMillis(DateTime.now().plusDays(-1).getMillis())
        .build();
    Set<Integer> ids = Sets.newHashSet();
    ids.addAll(hubService.fetchHubIds(HubProtos.HubQuery.newBuilder().setActive(true).setTrial(true).setCreatedRange(thirtyDayRange).build()).getIdsList());
    ids.addAll(hubService.fetchHubIds(HubProtos.HubQuery.newBuilder().setActive(true).setTrial(false).setUpdatedRange(oneDayRange).build()).getIdsList());
    return ids;
  }


  public void delete(int hubId) {
    hubService.remove(hubId);
  }

  public void archive(int hubId) {
    hubService.archive(hubId);
  }

  public void rename(int hubId, String name) {
    hubService.updateHub(HubProtos.Hub.newBuilder().setId(hubId).setName(name).build());
  }

  public void setLastUpdated(int hubId, long timestamp) {
    hubService.setLastUpdated(hubId, timestamp);
  }

  public void purge(int hubId) {
    hubService.purgeData(hubId, Optional.absent());
  }

  public DomainRecord wrap(HubProtos.Hub2 hub) {
    return new DomainRecord(hub, productCatalogProvider.get());
  }

  public void setLastSynced(int hubId, long timestamp) {
    hubService.setLastSynced(hubId, timestamp);
  }

  public void evict(int hubId) {
    // Wraps the single id in a list so both eviction methods go through HubService.invalidate.
    hubService.invalidate(ImmutableList.of(hubId));
  }

  public void evictAll(Set<Integer> hubIds) {
    hubService.invalidate(hubIds);
  }
}
