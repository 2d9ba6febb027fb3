/*
 * Scope group id, whitelist flag and app id list, as read-only getters.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeGroupWhitelistView {
    public int getScopeGroupId();
    public boolean isWhitelisted();
    public List<Integer> getAppIds();
}
