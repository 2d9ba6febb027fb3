/*
 * Declares client, author and description texts, an optional icon URL, scope groups and an
 * authorized flag, which ApplicationAuthorization implements as an immutable value with a builder.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface ApplicationAuthorizationView2 {
    String getClientId();

    String getName();

    String getAuthorEmail();

    String getAuthorName();

    String getShortDescription();

    String getDescription();

    Optional<String> getIconUrl();

    List<ScopeGroup> getScopeGroups();

    boolean isAuthorized();
}
