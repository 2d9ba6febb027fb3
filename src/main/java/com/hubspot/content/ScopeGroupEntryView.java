/*
 * Read-only contract for a scope-group entry: group id, whitelisted flag and optional app id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * JSON property names use lower case with underscores, e.g. scope_group_id.
 */
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface ScopeGroupEntryView {
    public int getScopeGroupId();
    public boolean isWhitelisted();
    public Optional<Integer> getAppId();

}
