/*
 * Answers whether a gate is open for a hub id, using three local Caffeine caches over a
 * GateManager: gates and groups refresh 30 seconds after write, the full name list after five
 * minutes, and every entry expires after an hour without access. isOpen and the open and closed
 * name listings share matchesGate, which checks, in order, the gate's ungated flag, its explicit
 * hub ids, its threshold and finally the hubs of its groups. Lookup failures are logged and turned
 * into false or empty results rather than thrown. Membership writes go straight to the manager and
 * do not touch the caches.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.Group;
import com.yammer.metrics.annotation.Timed;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GateChecker {

  private static final Logger LOG = LoggerFactory.getLogger(GateChecker.class);
  /**
   * Names in this set make isOpen return false before any cache lookup.
   */
  private static final Set<String> ungatedNames = ImmutableSet.of("Properties: DeafultSettingRemoval");

  private final GateManager gatesManager;

  private final LoadingCache<String, Gate> gateCache;
  private final LoadingCache<String, Group> groupCache;
  /**
   * Holds a single entry under the key "all"; the loader ignores the key and fetches every gate
   * name.
   */
  private final LoadingCache<String, List<String>> namesCache;

  @Inject
  public GateChecker(GateManager gatesManager) {
    this.gatesManager = gatesManager;
    this.gateCache = Caffeine.newBuilder()
        .refreshAfterWrite(30, TimeUnit.SECONDS)
        .expireAfterAccess(1, TimeUnit.HOURS)
        .build(new GateCacheLoader(gatesManager));
    this.groupCache = Caffeine.newBuilder()
        .refreshAfterWrite(30, TimeUnit.SECONDS)
        .expireAfterAccess(1, TimeUnit.HOURS)
        .build(new GroupCacheLoader(gatesManager));
    this.namesCache = Caffeine.newBuilder()
        .refreshAfterWrite(5, TimeUnit.MINUTES)
        .expireAfterAccess(1, TimeUnit.HOURS)
        .build(key -> gatesManager.getNames());
  }

  public boolean isOpen(String gateName, int hubId) {
    if (ungatedNames.contains(gateName)) {
      return false;
    }
    Gate gate;
    try {
      // The load goes through GateCacheLoader, so an unknown gate throws and lands in the catch
      // below as false.
      gate = gateCache.get(gateName);
      if (gate.getUngated()) {
        // Index 1 of a fresh stack trace is the frame that called isOpen, so the log names the
        // caller.
        LOG.info("The gate '{}' used in {} is ungated for all and isUngated() will always return true.\nPlease folow these steps for removal:\n  1) remove this gate check and any checks for this specific gate in your codez.\n  2) deploy all relevant code changes up to QA & PROD.\n  3) remove the gate from the QA & PROD gates ui.\nThis will clean out dead code from your codebase and reduce the number of gates certain vital systems have to be concerned about.",
            gate.getName(), new Exception().getStackTrace()[1]);
      }
      return matchesGate(gate, hubId);
    } catch (Exception e) {
      LOG.error("failed to fetch gate: " + gateName, e);
      return false;
    }
  }

  private boolean matchesGate(Gate gate, int hubId) {
    if (gate.getUngated()) {
      return true;
    }
    if (gate.getHubIdsList().contains(hubId)) {
      return true;
    }
    // Normal thresholds match hubs at or above the value, reversed ones hubs at or below it; with
    // a threshold of 1000, hub 1500 matches only when not reversed, hub 800 only when reversed,
    // and hub 1000 either way.
    if (gate.hasThresholdValue()) {
      if (gate.getReversedThreshold()) {
        if (hubId <= gate.getThresholdValue()) {
          return true;
        }
      } else {
        if (hubId >= gate.getThresholdValue()) {
          return true;
        }
      }
    }
    try {
      // Groups come last since this may load several of them; any load failure counts as not
      // matching.
      return groupCache.getAll(gate.getGroupIdsList())
          .values()
          .stream()
          .anyMatch(group -> group.getHubIdsList().contains(hubId));
    } catch (Exception e) {
      LOG.error("failed to fetch all groups for gate: " + gate.getName(), e);
      return false;
    }
  }

  public void addGroupMember(String gateName, int hubId, String by) {
    // The cached gate is not updated here, so isOpen may keep returning the old state until the
    // cached entry is refreshed.
    gatesManager.addGroupIds(gateName, Lists.newArrayList(hubId), by);
  }

  public void addGroupMembers(String gateName, Iterable<Integer> hubIds, String by) {
    gatesManager.addGroupIds(gateName, hubIds, by);
  }

  public void removeGroupMember(String gateName, int hubId, String by) {
    gatesManager.removeGroupIds(gateName, Lists.newArrayList(hubId), by);
  }

  public void removeGroupMembers(String gateName, Iterable<Integer> hubIds, String by) {
    gatesManager.removeGroupIds(gateName, hubIds, by);
  }

  /**
   * For the given hub, get all open gate names.
   */
  @Timed
  public List<String> getOpenGateNames(int hubId) {
    // Every known gate runs through matchesGate, which may load its groups, so cost grows with the
    // number of gates.
    return allGateStream()
        .filter(gate -> matchesGate(gate, hubId))
        .map(Gate::getName)
        .sorted()
        .collect(Collectors.toList());
  }

  /**
   * For the given hub, get all closed gate names.
   */
  public List<String> getClosedGateNames(int hubId) {
    // Complement of getOpenGateNames over the same gate stream; if loading all gates fails, this
    // list is empty too.
    return allGateStream()
        .filter(gate -> !matchesGate(gate, hubId))
        .map(Gate::getName)
        .sorted()
        .collect(Collectors.toList());
  }

  @Deprecated
  public void bustCache() {
    gatesManager.refresh();
  }

  @Deprecated
  public String getGeneration() {
    return gatesManager.getGeneration();
  }

  @Deprecated
  public GateCollection getAllGates() {
    try {
      // Uses the cached full name list; any failure returns an empty collection.
      return getGatesWithGroups(namesCache.get("all"));
    } catch (Exception e) {
      LOG.error("failed to fetch all names", e);
      return GateCollection.empty();
    }
  }

  @Deprecated
  public GateCollection getGatesWithGroups(Iterable<String> gateNames) {
    GateCollection.Builder builder = GateCollection.builder();
    // The set drops group ids shared by several gates before the bulk group load.
    Set<String> groupNames = new HashSet<>();
    try {
      // Gate and group loads sit in separate try blocks, so a failed group load still returns the
      // gates, and a failed gate load leaves groupNames empty.
      gateCache.getAll(gateNames).values().stream().forEach(gate -> {
        groupNames.addAll(gate.getGroupIdsList());
        builder.addGate(gate);
      });
    } catch (Exception e) {
      LOG.error("failed to fetch all gates", e);
    }
    try {
      builder.addGroups(groupCache.getAll(groupNames).values());
    } catch (Exception e) {
      LOG.error("failed to fetch all groups", e);
    }
    return builder.build();
  }

  private Stream<Gate> allGateStream() {
    try {
      // Both the name list and the gates come from local caches; any failure yields an empty
      // stream, so callers see no gates instead of an error.
      return gateCache.getAll(namesCache.get("all")).values().stream();
    } catch (Exception e) {
      LOG.error("failed to fetch all gates", e);
      return Stream.empty();
    }
  }
}
