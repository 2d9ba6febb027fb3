/*
 * Declares the hub operations: creating, updating, finding and listing hubs, cache invalidation,
 * limits, expiry, activation, archiving, removal and purging. Most mutating operations come in
 * pairs. The default method passes RequestMetadata.getDefaultInstance() to the variant that takes
 * metadata, which implementations supply. purgeData instead takes its metadata as an Optional and
 * has no default overload.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.stream.Stream;

public interface HubService {
  public static final String CACHE_KEY = ":1:0:39:hubs";

  @Deprecated
  default HubProtos.Hub saveHub(HubProtos.Hub hub) {
    return this.saveHub(hub, HubProtos.RequestMetadata.getDefaultInstance());
  }

  @Deprecated
  public HubProtos.Hub saveHub(HubProtos.Hub hub, HubProtos.RequestMetadata metadata);

  /**
   * Create a Hub using the supplied HubCreateRequest.
   */
  default HubProtos.Hub createHub(HubProtos.HubCreateRequest hubCreateRequest) {
    return createHub(hubCreateRequest, HubProtos.RequestMetadata.getDefaultInstance());
  }

  public HubProtos.Hub createHub(HubProtos.HubCreateRequest hubCreateRequest, HubProtos.RequestMetadata metadata);
  
  default HubProtos.Hub updateHub(HubProtos.Hub hub) {
    return updateHub(hub, HubProtos.RequestMetadata.getDefaultInstance());
  }
  Optional<HubProtos.Hub> findHub(int hubId);
  Stream<HubProtos.Hub> streamHubs(Iterable<Integer> ids);

  public HubProtos.Hub updateHub(HubProtos.Hub hub, HubProtos.RequestMetadata metadata);

  @Deprecated
  public void setLimitType(int id, LimitProtos.LimitKind type);

  @Deprecated
  public void setLimitAmount(int id, int max);

  @Deprecated
  public void setLimitValue(int id, int value);

  @Deprecated
  public void setLimitUnits(int id, int units);

  HubProtos.HubIdList fetchHubIds(HubProtos.HubQuery query);

  HubProtos.HubList fetchHubList(HubProtos.HubQuery query);

  void invalidateAll();

  void invalidate(Iterable<Integer> hubIds);

  void setLastUpdated(int hubId, long timestamp);

  void setLastSynced(int hubId, long timestamp);

  HubProtos.HubIdList getAllIds();

  Optional<HubProtos.ScopeLimitInfo> findLimitInfo(int id);

  /**
   * setExpiry(5, 1000L) goes through the long-and-metadata overload and ends as setExpiry(5,
   * Optional.of(1000L), default metadata). The Optional overload without metadata goes straight to
   * the abstract form.
   */
  default void setExpiry(int id, long expiry) {
    setExpiry(id, expiry, HubProtos.RequestMetadata.getDefaultInstance());
  }

  default void setExpiry(int id, Optional<Long> expiry) {
    setExpiry(id, expiry, HubProtos.RequestMetadata.getDefaultInstance());
  }

  default void setExpiry(int id, long expiry, HubProtos.RequestMetadata metadata) {
    setExpiry(id, Optional.of(expiry), metadata);
  }

  void setExpiry(int id, Optional<Long> expiry, HubProtos.RequestMetadata metadata);

  default void deactivate(int id) {
    deactivate(id, HubProtos.RequestMetadata.getDefaultInstance());
  }

  void deactivate(int id, HubProtos.RequestMetadata metadata);

  default void activate(int id) {
    activate(id, HubProtos.RequestMetadata.getDefaultInstance());
  }

  void activate(int id, HubProtos.RequestMetadata metadata);

  default void setLimit(int portalId, long limit) {
    setLimit(portalId, limit, HubProtos.RequestMetadata.getDefaultInstance());
  }

  void setLimit(int portalId, long limit, HubProtos.RequestMetadata metadata);

  default void archive(int portalId) {
    archive(portalId, HubProtos.RequestMetadata.getDefaultInstance());
  }

  void archive(int portalId, HubProtos.RequestMetadata metadata);

  default void remove(int id) {
    remove(id, HubProtos.RequestMetadata.getDefaultInstance());
  }

  void remove(int hubId, HubProtos.RequestMetadata metadata);

  void purgeData(int hubId, Optional<HubProtos.RequestMetadata> metadata);
}
