/*
 * Implements GateManager as a client of a remote gates service reached through GatesClient. Writes
 * go straight to the service as posts, puts or deletes against templated paths, most with a by
 * query parameter. Single and bulk reads of gates and groups go through two BulkCache instances
 * from the injected CacheFactory, each built with a protobuf transcoder and a keyed loader that
 * calls the same client. Replies are decoded as a Gate, Group or GateSummary protobuf by one of
 * three parse helpers, each of which closes the response in a finally block. Name listing, stats
 * and generation reads bypass both caches.
 */
package com.hubspot.content;

import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.GateSummary;
import com.hubspot.content.GateModels.Group;
import com.hubspot.content.GateModels.GroupNamesRequest;
import com.hubspot.content.GateModels.HubIdsRequest;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientGatesManager implements GateManager {

  private static final Logger LOG = LoggerFactory.getLogger(ClientGatesManager.class);

  private final GatesClient requestClient;
  /**
   * Gate lookups keyed by gate name; misses are filled by GateKeyedLoader through the same
   * requestClient used for writes.
   */
  private final BulkCache<CacheKey, Gate> gateCache;
  private final BulkCache<CacheKey, Group> groupCache;

  @Inject
  public ClientGatesManager(GatesClient requestClient, CacheFactory cacheFactory) {
    this.requestClient = requestClient;
    // Each cache is built enabled, with a transcoder for its message type and a loader that
    // fetches missing entries from the service.
    this.gateCache = cacheFactory.createQueryCacheBuilder(":1:0:43:gates")
        .enabled(true)
        .build(new ProtoMemcachedTranscoder(Gate.class), new GateKeyedLoader(requestClient));
    this.groupCache = cacheFactory.createQueryCacheBuilder(":1:0:43:groups")
        .enabled(true)
        .build(new ProtoMemcachedTranscoder(Group.class), new GroupKeyedLoader(requestClient));
  }

  /**
   * Decodes the whole response body as a Gate; an IOException is wrapped together with the
   * response in GatesException, and the finally block closes the response on both paths, so
   * callers must not read it afterwards.
   */
  private Gate parseGate(HttpResponse2 response) {
    try {
      return Gate.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }

  /**
   * Same decode-and-close pattern as parseGate, for Group messages.
   */
  private Group parseGroup(HttpResponse2 response) {
    try {
      return Group.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }

  /**
   * Same decode-and-close pattern, for GateSummary messages.
   */
  private GateSummary parseGateStats(HttpResponse2 response) {
    try {
      return GateSummary.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new GatesException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public Stream<Gate> streamGates() {
    // The name list is always read from the service; the gates themselves then come from one bulk
    // read of gateCache, as in findGatesByNames.
    return findGatesByNames(requestClient.getAs(UrlBuilder2.fromPath("gates/names").build(), HttpRequest2.ContentType2.JSON).getAsList(String.class)).stream();
  }

  @Override
  public Gate addGroupIds(String gateName, Iterable<Integer> hubIds, String by) {
    // Posts a HubIdsRequest protobuf to the gate's hubs/ungate path, with by as a query parameter,
    // and decodes the updated gate from the reply.
    return parseGate(requestClient.postMessage(UrlBuilder2.fromPath("gates/{gateName}/hubs/ungate")
        .queryParam("by", by)
        .build(gateName), HubIdsRequest.newBuilder()
        .addAllHubIds(hubIds)
        .build()));
  }

  @Override
  public Gate removeGroupIds(String gateName, Iterable<Integer> hubIds, String by) {
    // Same request shape as addGroupIds, but against hubs/gate.
    return parseGate(requestClient.postMessage(UrlBuilder2.fromPath("gates/{gateName}/hubs/gate")
        .queryParam("by", by)
        .build(gateName), HubIdsRequest.newBuilder()
        .addAllHubIds(hubIds)
        .build()));
  }

  @Override
  public Gate addNames(String gateName, Iterable<String> groupNames, String by) {
    // Group names travel in a GroupNamesRequest to groups/ungate; removeNames below uses
    // groups/gate.
    return parseGate(requestClient.postMessage(UrlBuilder2.fromPath("gates/{gateName}/groups/ungate")
        .queryParam("by", by)
        .build(gateName), GroupNamesRequest.newBuilder()
        .addAllGroupNames(groupNames)
        .build()));
  }

  @Override
  public Gate removeNames(String gateName, Iterable<String> groupNames, String by) {
    return parseGate(requestClient.postMessage(UrlBuilder2.fromPath("gates/{gateName}/groups/gate")
        .queryParam("by", by)
        .build(gateName), GroupNamesRequest.newBuilder()
        .addAllGroupNames(groupNames)
        .build()));
  }

  @Override
  public Gate activate(String gateName, String by) {
    // Bodyless post to all/ungate; deactivate mirrors it with all/gate.
    return parseGate(requestClient.post(UrlBuilder2.fromPath("gates/{gateName}/all/ungate")
        .queryParam("by", by)
        .build(gateName)));
  }

  @Override
  public Gate deactivate(String gateName, String by) {
    return parseGate(requestClient.post(UrlBuilder2.fromPath("gates/{gateName}/all/gate")
        .queryParam("by", by)
        .build(gateName)));
  }

  @Override
  public Gate setThreshold(String gateName, Threshold threshold, String by) {
    // The second segment depends on threshold.isReversed(): "murcluf" when reversed, "fulcrum"
    // otherwise, and the threshold value fills the hubId slot; for example, a reversed threshold
    // of 500 on gate x posts to gates/x/murcluf/500.
    return parseGate(requestClient.post(UrlBuilder2.fromPath("gates/{gateName}/{fulcrum}/{hubId}")
        .queryParam("by", by)
        .build(gateName, threshold.isReversed() ? "murcluf" : "fulcrum", threshold.getThreshold())));
  }

  @Override
  public Gate clearThreshold(String gateName, String by) {
    return parseGate(requestClient.delete(UrlBuilder2.fromPath("gates/{gateName}/fulcrum")
        .queryParam("by", by)
        .build(gateName)));
  }

  @Override
  public Group createGroup(String groupName, Iterable<Integer> hubIds) {
    // Posts the hub ids to the group's hubs/add path; unlike the gate writes, no by parameter is
    // sent.
    return parseGroup(requestClient.postMessage(UrlBuilder2.fromPath("gates/groups/{groupName}/hubs/add").build(groupName), HubIdsRequest.newBuilder().addAllHubIds(hubIds).build()));
  }

  @Override
  public Group deleteGroup(String groupName, Iterable<Integer> hubIds) {
    // Posts hub ids to the group's hubs/remove path and returns the group decoded from the reply.
    return parseGroup(requestClient.postMessage(UrlBuilder2.fromPath("gates/groups/{groupName}/hubs/remove").build(groupName), HubIdsRequest.newBuilder().addAllHubIds(hubIds).build()));
  }

  @Override
  public Gate deleteGate(String gateName, String by) {
    return parseGate(requestClient.post(UrlBuilder2.fromPath("gates/{gateName}/compact")
        .queryParam("by", by)
        .build(gateName)));
  }

  @Override
  public Gate createGate(String gateName, String by) {
    return parseGate(requestClient.post(UrlBuilder2.fromPath("gates/{gateName}")
        .queryParam("by", by)
        .build(gateName)));
  }

  @Override
  public Optional<Gate> findGate(String gateName) {
    // The lambda serves as the CacheKey for gateName; a null cache result becomes an empty
    // Optional rather than an exception.
    return Optional.ofNullable(gateCache.get(() -> gateName));
  }

  @Override
  public Collection<Gate> findGatesByNames(Iterable<String> gateNames) {
    // Wraps each name in a BaseKey and issues one bulk cache read; only the map's values are
    // returned, so GateCacheLoader re-keys them by Gate name.
    List<CacheKey> cacheKeys = IterableStreams.fromIterable(gateNames)
        .map(BaseKey::new)
        .collect(Collectors.toList());
    return gateCache.getAll(cacheKeys).values();
  }

  @Override
  public Gate updateGate(Gate gate) {
    // PUTs the whole Gate message to the path of its own name and returns the decoded reply; no by
    // parameter is sent.
    return parseGate(requestClient.putMessage(UrlBuilder2.fromPath("gates/{gateName}").build(gate.getName()), gate));
  }

  @Override
  public List<String> getNames() {
    // Read straight from the service as a JSON list of strings.
    return requestClient.getAs(UrlBuilder2.fromPath("gates/names").build(), HttpRequest2.ContentType2.JSON).getAsList(String.class);
  }

  @Override
  public Stream<Group> streamGroups() {
    throw new UnsupportedOperationException("ClientGatesManager.groups() not yet implemented");
  }

  @Override
  public Optional<Group> findGroup(String groupName) {
    // Group counterpart of findGate, going through groupCache.
    return Optional.ofNullable(groupCache.get(() -> groupName));
  }

  @Override
  public Collection<Group> findGroupsByNames(Iterable<String> groupNames) {
    List<CacheKey> cacheKeys = IterableStreams.fromIterable(groupNames)
        .map(BaseKey::new)
        .collect(Collectors.toList());
    return groupCache.getAll(cacheKeys).values();
  }

  @Override
  public Gate removeGate(String gateName) {
    // Sends a DELETE to the gate path with no by parameter.
    return parseGate(requestClient.delete(UrlBuilder2.fromPath("gates/{gateName}")
        .build(gateName)));
  }

  @Override
  public GateSummary getSummary() {
    // Stats are not cached; each call decodes a fresh GateSummary.
    return parseGateStats(requestClient.get(UrlBuilder2.fromPath("gates/stats").build()));
  }

  @Override
  public GateSummary findSummary(String gateName) {
    return parseGateStats(requestClient.get(UrlBuilder2.fromPath("gates/{gateName}/stats").build(gateName)));
  }

  @Override
  public void refresh() {
    // The reply body is unused, so the response is closed at once; gateCache and groupCache are
    // left as they are.
    requestClient.post(UrlBuilder2.fromPath("gates/bust").build()).close();
  }

  @Override
  public String getGeneration() {
    // The JSON reply is returned as a single string.
    return requestClient.getAs(UrlBuilder2.fromPath("gates/generation").build(), HttpRequest2.ContentType2.JSON).getAsString();
  }

}
