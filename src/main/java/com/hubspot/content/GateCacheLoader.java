/*
 * Adapts a GateManager to a Caffeine CacheLoader keyed by gate name, backing GateChecker's local
 * gate cache.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.hubspot.content.GateModels.Gate;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

final class GateCacheLoader implements CacheLoader<String, Gate> {
  private final GateManager gatesManager;

  GateCacheLoader(GateManager gatesManager) {
    this.gatesManager = gatesManager;
  }

  @Override
  public Gate load(@Nonnull String gateName) throws Exception {
    // A gate the manager cannot find raises a plain Exception, so the load fails instead of
    // caching null.
    return gatesManager.findGate(gateName).orElseThrow(Exception::new);
  }

  @Nonnull
  @Override
  public Map<String, Gate> loadAll(@Nonnull Iterable<? extends String> gateNames) throws Exception {
    // Results are re-keyed by Gate name; two returned gates with one name make toMap throw.
    return gatesManager.findGatesByNames((Iterable<String>) gateNames)
        .stream()
        .collect(Collectors.toMap(Gate::getName, Function.identity()));
  }
}
