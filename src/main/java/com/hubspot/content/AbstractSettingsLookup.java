/*
 * Serves a portal's contact properties from the subclass's SettingsGroups, hiding groups the
 * caller may not read when the ScopeVerifier reports a restricted mode. Every public read goes
 * through collectSettings. It starts one bulk fetch covering every setting name that any group
 * names, keeps each group that passes PortalAccessFilter.isAccessible, and merges the kept groups'
 * property maps, stamping each property with the requested portal id. The filter tries scopes
 * first, then GateChecker gates, and only then waits on the prefetched settings, so the settings
 * result is awaited only for groups that the cheaper checks reject. Nothing is cached, so each
 * call rebuilds the map.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSettingsLookup {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractSettingsLookup.class);
  /**
   * This limit is handed to FutureUtils.withTimeout for the settings prefetch. A later join that
   * fails with a TimeoutException cause counts as no setting-based access rather than as an error.
   */
  private static final long TIMEOUT_MILLIS = 1000L;
  private static final TimeUnit TIMEOUT_UNIT = TimeUnit.MILLISECONDS;

  private final GateChecker groupLookup;
  private final SettingsSource settingsClient;
  private final ScopeVerifier scopeVerifier;

  public AbstractSettingsLookup(ScopeVerifier scopeVerifier,
                                GateChecker groupLookup,
                                SettingsSource settingsClient) {
    this.groupLookup = groupLookup;
    this.settingsClient = settingsClient;
    this.scopeVerifier = scopeVerifier;
  }

  /**
   * Each collectSettings pass calls this twice, once to gather setting names and once to read the
   * groups, so it should return the same groups both times.
   */
  public abstract SettingsGroups getGroups();

  public Collection<ContactProperty2> getAll(int portalId) {
    // Whether groups are filtered is decided by the verifier's access mode at the moment of the
    // call.
    return collectSettings(portalId, scopeVerifier.isRestricted()).values();
  }

  public Collection<ContactProperty2> getAllByGroup(int portalId, String groupName) {
    List<ContactProperty2> filtered = Lists.newArrayList();
    for (ContactProperty2 prop : getAll(portalId)) {
      // This is an exact, case-sensitive match on the property's group name, applied after access
      // filtering.
      if (prop.getGroupName().equals(groupName)) {
        filtered.add(prop);
      }
    }
    return filtered;
  }

  public Set<String> getNames(int portalId) {
    return getAll(portalId).stream()
        .map(ContactProperty2::getName)
        .collect(GuavaCollectors.toImmutableSet());
  }

  public Optional<ContactProperty2> findByName(int portalId, String name) {
    // An existing property in a group the caller cannot read comes back absent, exactly like a
    // name that does not exist.
    return Optional.fromNullable(collectSettings(portalId, scopeVerifier.isRestricted()).get(name));
  }

  public List<ContactProperty2> getByNames(int portalId, Set<String> names) {
    Map<String, ContactProperty2> map = collectSettings(portalId, scopeVerifier.isRestricted());
    // Names with no readable property are dropped instead of failing, and the result follows the
    // iteration order of the given set.
    return names.stream()
        .filter(map::containsKey)
        .map(map::get)
        .collect(GuavaCollectors.toImmutableList());
  }

  /**
   * Uses portal id 0 and skips access filtering, so every group's properties are returned, each
   * stamped with hub id 0; the settings prefetch for portal 0 still runs.
   */
  public Optional<ContactProperty2> findGlobal(String name) {
    return Optional.fromNullable(collectSettings(0, false).get(name));
  }

  /**
   * Makes the access decision for one portal, using the outer lookup's verifier and gate checker
   * plus a settings future started before any group is checked. One instance serves every group in
   * a collectSettings pass.
   */
  @VisibleForTesting
  class PortalAccessFilter {
    private final int portalId;
    /**
     * Holds the pending values of the prefetched settings; it is joined only when a group falls
     * through to its setting names.
     */
    private final CompletableFuture<List<HubSetting>> settingsFuture;

    public PortalAccessFilter(int portalId, CompletableFuture<List<HubSetting>> settingsFuture) {
      this.portalId = portalId;
      this.settingsFuture = settingsFuture;
    }

    /**
     * Stops at the first check that grants access. Example: a group with scopes {X} and setting
     * names {s}, where the scope check fails and no gate is open, is still readable if setting s
     * comes back with value "true".
     */
    @VisibleForTesting
    public boolean isAccessible(SettingsGroup group) {
      // All groups are readable from internal source
      if (!scopeVerifier.isRestricted()) {
        return true;
      }

      // Groups without any access requirements are always accessible
      if (group.getGroupNames().isEmpty() &&
          group.getScopes().isEmpty() &&
          group.getSettingNames().isEmpty()) {
        return true;
      }

      return scopeVerifier.hasAnyScope(portalId, group.getScopes()) ||
             hasAnyGroupAccess(group.getGroupNames()) ||
             hasAnySettingAccess(group.getSettingNames());
    }

    private boolean hasAnyGroupAccess(Set<String> groupNames) {
      for (String groupName : groupNames) {
        if (groupLookup.isOpen(groupName, portalId)) {
          return true;
        }
      }
      return false;
    }

    private boolean hasAnySettingAccess(Set<String> settingNames) {
      // Returning here first means groups without setting names never block on the prefetch.
      if (settingNames.isEmpty()) {
        return false;
      }
      Map<String, HubSetting> settingsMap;
      try {
        // join wraps failures in CompletionException, which is why the catch inspects the cause.
        // The name-to-setting map is rebuilt on every call from the same completed list.
        settingsMap = settingsFuture.join()
            .stream()
            .collect(GuavaCollectors.toImmutableMap(HubSetting::getName, Function.identity()));
      } catch (CompletionException e) {
        if (e.getCause() instanceof TimeoutException) {
          LOG.warn("Settings lookup timed out, denying setting-based access");
          return false;
        }
        // Any other failure escapes as an unchecked exception and aborts the whole lookup.
        throw Throwables.propagate(e);
      }
      if (settingsMap.isEmpty()) {
        return false;
      }
      // A setting grants access only if the source returned it and Boolean.parseBoolean accepts
      // its value, meaning "true" in any case; values such as "1" or "yes" do not count. Requested
      // names that the source did not return are ignored.
      return settingNames.stream()
          .filter(settingsMap::containsKey)
          .map(settingsMap::get)
          .map(HubSetting::getValue)
          .filter(Boolean::parseBoolean)
          .findAny()
          .isPresent();
    }
  }

  /**
   * Starts the settings request immediately, wrapped with the 1000 ms limit, so it can run while
   * earlier checks are made.
   */
  public PortalAccessFilter prefetchSettings(int portalId, Set<String> settingNames) {
    CompletableFuture<List<HubSetting>> future =
        FutureUtils.withTimeout(settingsClient.getSettingsNamed(portalId, settingNames),
                                TIMEOUT_MILLIS,
                                TIMEOUT_UNIT);
    return new PortalAccessFilter(portalId, future);
  }

  private Map<String, ContactProperty2> collectSettings(int portalId, boolean filterRestricted) {
    // Collects setting names from all groups into one deduplicated set, so a single request covers
    // the whole pass; this happens even when filtering is off.
    PortalAccessFilter accessFilter =
        prefetchSettings(portalId, getGroups()
            .getGroupCollection()
            .stream()
            .map(SettingsGroup::getSettingNames)
            .flatMap(Collection::stream)
            .collect(GuavaCollectors.toImmutableSet()));
    // Keys from all kept groups land in one map, so each property key should belong to only one
    // group. Each value is rebuilt with hubId set to the requested portal, which leaves the
    // group's stored property unchanged.
    return getGroups()
        .getGroupCollection()
        .stream()
        .filter(group -> !filterRestricted || accessFilter.isAccessible(group))
        .map(SettingsGroup::getMap)
        .flatMap(map -> map.entrySet().stream())
        .collect(GuavaCollectors.toImmutableMap(Map.Entry::getKey, entry -> entry.getValue().toBuilder().setHubId(portalId).build()));
  }
}
