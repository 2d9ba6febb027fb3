/*
 * Fronts the hubs HTTP API with caches in front of its reads. A single hub is loaded through the
 * memcached cache, whose loader calls the HUB endpoint. Id and list queries go through query
 * caches, with cache stats recorded for each call. Every write goes through call, which sends the
 * request metadata as query parameters and checks the response. Only after call returns does the
 * write invalidate the hub's cached entries, so a write that throws leaves every cache untouched.
 */
package com.hubspot.content;

import static com.hubspot.content.HubQueryLoader.parse;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.protobuf.Message;
import com.hubspot.content.HubProtos.Hub;
import com.hubspot.content.HubProtos.HubIdList;
import com.hubspot.content.HubProtos.HubList;
import com.hubspot.content.HubProtos.HubQuery;
import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.RequestFactory.Endpoint;

import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * HubService through the hubs API. Single hubs are cached in memcached under HubService.CACHE_KEY,
 * hub and id queries by their caching fetchers; every change drops the changed hub's entry and
 * moves its generation on. Source and reason of a change go along as tags.
 */
public class HubServiceImpl implements HubService, RequestTagged {

  private final HubsClient client;
  private final RequestFactory requestFactory;
  private final QueryableCache<HubList, HubQuery> hubsStore;
  private final QueryableCache<HubIdList, HubQuery> hubIdsStore;
  /**
   * Receives every invalidation from this class, including when useV2Flag is off and hubIdsStore
   * is answering id queries.
   */
  private final HubIdCache idsV2Store;
  private final MemcachedStatsRecorder queryMetrics;
  private final MemcachedCache<HubKey, Hub> hubCache;
  /**
   * Chooses between idsV2Store and hubIdsStore in fetchHubIds.
   */
  private final Value2<Boolean> useV2Flag;

  public HubServiceImpl(HubsClient client,
                        RequestFactory requestFactory,
                        QueryableCache<HubList, HubQuery> hubsStore,
                        QueryableCache<HubIdList, HubQuery> hubIdsStore,
                        HubIdCache idsV2Store,
                        MemcachedStatsRecorder queryMetrics,
                        CacheFactory cacheFactory,
                        Value2<Integer> cacheTtlSeconds,
                        Value2<Boolean> useV2Flag) {
    this.client = client;
    this.requestFactory = requestFactory;
    this.hubsStore = hubsStore;
    this.hubIdsStore = hubIdsStore;
    this.idsV2Store = idsV2Store;
    this.queryMetrics = queryMetrics;
    this.useV2Flag = useV2Flag;
    // The TTL is read once here; a hub that the API doesn't find (404) is not cached.
    this.hubCache = cacheFactory.createCacheBuilder(CACHE_KEY)
        .enabled(true)
        .setExpirationFixed(cacheTtlSeconds.get(), TimeUnit.SECONDS)
        .buildWithTranscoder(new ProtoMemcachedTranscoder<>(Hub.class), new Loader<HubKey, Hub>() {
          @Override
          public Hub load(HubKey key) {
            // The hub id is the only path argument of the HUB endpoint.
            HttpResponse2 response = client.execute(requestFactory.newRequest(Endpoint.HUB, key.getHubId()).build());
            // A 404 loads null, which findHub turns into absent. The response is closed here
            // because it is never parsed.
            if (response.getStatusCode() == 404) {
              response.close();
              return null;
            }
            // Any other status goes through checkResponse, with an error message that names the
            // hub id.
            return parse(Hub.parser(), client.checkResponse(response, "Error fetching hub " + key.getHubId()));
          }
        });
  }

  @Override
  public Hub saveHub(Hub hub, RequestMetadata metadata) {
    // Invalidates by the id the API returned, not by the id in the input.
    Hub saved = parse(Hub.parser(), call(Endpoint.SAVE_HUB, hub, metadata, "save hub! hub=" + hub));
    invalidate(ImmutableList.of(saved.getId()));
    return saved;
  }

  @Override
  public Hub createHub(HubProtos.HubCreateRequest hubCreateRequest, RequestMetadata metadata) {
    // The create request carries no hub id, so the new hub's id can only be taken from the API's
    // answer.
    Hub created = parse(Hub.parser(), call(Endpoint.CREATE_HUB, hubCreateRequest, metadata, "create hub! request=" + hubCreateRequest));
    invalidate(ImmutableList.of(created.getId()));
    return created;
  }

  @Override
  public Hub updateHub(Hub hub, RequestMetadata metadata) {
    // The input id is both the path argument and the id invalidated, so an update never clears an
    // id the API may return instead.
    Hub updated = parse(Hub.parser(), call(Endpoint.UPDATE_HUB, hub, metadata, "update hub! hub=" + hub, hub.getId()));
    invalidate(ImmutableList.of(hub.getId()));
    return updated;
  }

  @Override
  public Optional<Hub> findHub(int hubId) {
    // On a miss the cache runs the loader above. A loaded null, which is the 404 case, becomes
    // absent.
    return Optional.fromNullable(hubCache.get(new HubKey(hubId)));
  }

  @Override
  public Stream<Hub> streamHubs(Iterable<Integer> ids) {
    // Looks up each id on its own through findHub and drops missing hubs instead of failing.
    // Lookups run only as the stream is consumed, in the input's order, and duplicate ids give
    // duplicate hubs.
    return IterableStreams.fromIterable(ids)
        .map(this::findHub)
        .filter(Optional::isPresent)
        .map(Optional::get);
  }

  @Override
  public void setLimitType(int id, LimitProtos.LimitKind type) {
    // The limit kind is sent as the body and the id as the path argument. The limit setters take
    // no metadata, so they send the default instance.
    change(id, Endpoint.LIMIT_TYPE, type, RequestMetadata.getDefaultInstance(), id);
  }

  @Override
  public void setLimitAmount(int id, int max) {
    // The amount follows the id in the path arguments and no body is sent. The same pattern holds
    // for the value and units setters below.
    change(id, Endpoint.LIMIT_AMOUNT, null, RequestMetadata.getDefaultInstance(), id, max);
  }

  @Override
  public void setLimitValue(int id, int value) {
    change(id, Endpoint.LIMIT_VALUE, null, RequestMetadata.getDefaultInstance(), id, value);
  }

  @Override
  public void setLimitUnits(int id, int units) {
    change(id, Endpoint.LIMIT_UNITS, null, RequestMetadata.getDefaultInstance(), id, units);
  }

  @Override
  public HubIdList fetchHubIds(HubQuery query) {
    // Try-with-resources closes the stats scope even when the lookup throws. In that case no stats
    // are recorded.
    try (CacheStatsScope stats = CacheStatsScope.open()) {
      // The flag is read on every call, so switching it takes effect without a restart.
      HubIdList results = useV2Flag.get() ? idsV2Store.getIds(query) : hubIdsStore.query(query);
      queryMetrics.recordStats("hubs.query.ids", stats);
      return results;
    }
  }

  @Override
  public HubList fetchHubList(HubQuery query) {
    try (CacheStatsScope stats = CacheStatsScope.open()) {
      HubList results = hubsStore.query(query);
      queryMetrics.recordStats("hubs.query.hubs", stats);
      return results;
    }
  }

  /**
   * Moves the shared "hubs" generation on, so no cached id query is reached any more.
   */
  @Override
  public void invalidateAll() {
    idsV2Store.invalidate(ImmutableList.<Integer>of());
  }

  @Override
  public void invalidate(Iterable<Integer> hubIds) {
    // For invalidate([7, 9]) this makes two cache deletes and two single-id invalidations, then
    // one invalidateAll. An empty input only runs invalidateAll.
    for (int hubId : hubIds) {
      hubCache.deleteAsync(new HubKey(hubId));
      idsV2Store.invalidate(ImmutableList.of(hubId));
    }
    // Queries over several hubs share the "hubs" generation.
    invalidateAll();
  }

  @Override
  public void setLastUpdated(int hubId, long timestamp) {
    change(hubId, Endpoint.LAST_UPDATED, null, RequestMetadata.getDefaultInstance(), hubId, timestamp);
  }

  @Override
  public void setLastSynced(int hubId, long timestamp) {
    change(hubId, Endpoint.LAST_SYNCED, null, RequestMetadata.getDefaultInstance(), hubId, timestamp);
  }

  /**
   * The ids of every hub: an id query without filters.
   */
  @Override
  public HubIdList getAllIds() {
    return fetchHubIds(HubQuery.getDefaultInstance());
  }

  @Override
  public Optional<HubProtos.ScopeLimitInfo> findLimitInfo(int id) {
    // Limit info is not cached, so every call goes to the API. A 404 gives absent, the same as in
    // the hub loader.
    HttpResponse2 response = client.execute(requestFactory.newRequest(Endpoint.LIMIT_INFO, id).build());
    if (response.getStatusCode() == 404) {
      response.close();
      return Optional.absent();
    }
    return Optional.of(parse(HubProtos.ScopeLimitInfo.parser(), client.checkResponse(response, "Error fetching limit info for hub " + id)));
  }

  /**
   * An absent expiry clears the hub's expiry.
   */
  @Override
  public void setExpiry(int id, Optional<Long> expiry, RequestMetadata metadata) {
    if (expiry.isPresent()) {
      change(id, Endpoint.EXPIRY, null, metadata, id, expiry.get());
    } else {
      change(id, Endpoint.CLEAR_EXPIRY, null, metadata, id);
    }
  }

  @Override
  public void deactivate(int id, RequestMetadata metadata) {
    change(id, Endpoint.DEACTIVATE, null, metadata, id);
  }

  @Override
  public void activate(int id, RequestMetadata metadata) {
    change(id, Endpoint.ACTIVATE, null, metadata, id);
  }

  @Override
  public void setLimit(int portalId, long limit, RequestMetadata metadata) {
    change(portalId, Endpoint.LIMIT, null, metadata, portalId, limit);
  }

  @Override
  public void archive(int portalId, RequestMetadata metadata) {
    change(portalId, Endpoint.ARCHIVE, null, metadata, portalId);
  }

  @Override
  public void remove(int hubId, RequestMetadata metadata) {
    change(hubId, Endpoint.REMOVE_HUB, null, metadata, hubId);
  }

  @Override
  public void purgeData(int hubId, Optional<RequestMetadata> metadata) {
    // Absent metadata falls back to the default instance.
    change(hubId, Endpoint.PURGE, null, metadata.or(RequestMetadata.getDefaultInstance()), hubId);
  }

  /**
   * Used by every write that needs no response body. The response is closed at once, then the hub
   * is invalidated.
   */
  private void change(int hubId, Endpoint endpoint, Message body, RequestMetadata metadata, Object... pathArgs) {
    // The action text uses the endpoint's string form; hubId 42 gives "<endpoint> hub! hubId=42".
    call(endpoint, body, metadata, String.format("%s hub! hubId=%d", endpoint, hubId), pathArgs).close();
    invalidate(ImmutableList.of(hubId));
  }

  /**
   * The pathArgs fill the endpoint's path, and toTags(metadata) becomes the query parameters.
   * Callers must either parse the returned response or close it.
   */
  private HttpResponse2 call(Endpoint endpoint, Message body, RequestMetadata metadata, String action, Object... pathArgs) {
    RequestFactory.Builder request = requestFactory.newRequest(endpoint, pathArgs)
        .withParams(client.toParamMultimap(toTags(metadata)));
    // A null body means the request is sent without one, as the limit and status changes do.
    if (body != null) {
      request.withBody(body);
    }
    return client.checkResponse(client.execute(request.build()), "API error while attempting to " + action);
  }
}
