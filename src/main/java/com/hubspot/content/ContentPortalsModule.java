/*
 * Binds three named `CachedHubIds` singletons: all active hubs, active hubs scoped to
 * `PUBLIC_CONTENT`, and active hubs scoped to `SMARTCONTENT`. All pass true, so an empty or failed
 * fetch admits every hub. Because they are eager, each first query runs when the injector is
 * created.
 */
package com.hubspot.content;

import com.google.inject.name.Names;

public class ContentPortalsModule extends ClassEqualityModule {
  protected void configure() {
    bind(CachedHubIds.class)
        .annotatedWith(Names.named("Active Portals"))
        .toProvider(CachedHubIds.forQuery(HubProtos.HubQuery.newBuilder().setActive(true).build(), true))
        .asEagerSingleton();
    bind(CachedHubIds.class)
        .annotatedWith(Names.named("Active and Scoped Portals"))
        .toProvider(CachedHubIds.forPortal(AccessLevel.PUBLIC_CONTENT, true))
        .asEagerSingleton();
    bind(CachedHubIds.class)
        .annotatedWith(Names.named("Smart Content Portals"))
        .toProvider(CachedHubIds.forPortal(AccessLevel.SMARTCONTENT, true))
        .asEagerSingleton();
  }
}
