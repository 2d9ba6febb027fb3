/*
 * Answers scope checks from the stashed request Subject, and takes the access mode from the
 * stashed ScopeLevel. Each call reads its provider again, so the results follow the request being
 * served.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.jersey.auth.common.injectables.annotations.StashedHubId;
import com.hubspot.jersey.auth.subjects.Subject;
import com.hubspot.jersey.injectable.stashes.Stashed;

import java.util.Set;

public class SubjectScopeVerifier implements ScopeVerifier {
  private Provider<Subject> subjectProvider;
  private Provider<ScopeLevel> levelProvider;
  private Provider<Integer> hubIdProvider;

  @Inject
  public SubjectScopeVerifier(@Stashed Provider<ScopeLevel> levelProvider,
                              @StashedHubId Provider<Integer> hubIdProvider,
                              @Stashed Provider<Subject> subjectProvider) {
    this.levelProvider = levelProvider;
    this.subjectProvider = subjectProvider;
    this.hubIdProvider = hubIdProvider;
  }

  @Override
  public boolean hasAnyScope(int portalId, Set<AccessLevel> scopes) {
    // Only the request's own hub can be checked; any other portalId throws
    // IllegalArgumentException before the subject is consulted.
    Preconditions.checkArgument(portalId == hubIdProvider.get(),
                                "Cannot check scopes for a different portal");
    // Unlike InternalScopeVerifier, this passes an empty scope set straight to the subject.
    return subjectProvider.get().hasAnyScopes(scopes);
  }

  @Override
  public ScopeLevel getAccessMode() {
    return levelProvider.get();
  }
}
