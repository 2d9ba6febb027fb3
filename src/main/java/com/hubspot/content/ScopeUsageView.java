/*
 * Read-only view of the groups and hubSpotters lists, implemented immutably by ScopeUsage.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeUsageView
{
    List<String> getGroups();


    List<String> getHubSpotters();
}
