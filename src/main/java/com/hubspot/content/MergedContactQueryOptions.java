/*
 * Presents two ContactRequestOptions as one. Each Optional getter returns the primary's value when
 * it is present and the fallback's otherwise, using Guava Optional.or, and reads both sides on
 * every call. Properties and list ids to filter come from the primary alone. No builder can be
 * made: newBuilder and toBuilder throw UnsupportedOperationException.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Set;

public class MergedContactQueryOptions implements ContactRequestOptions {
  /**
   * Protected so subclasses such as DefaultedContactQueryOptions can read both sides.
   */
  protected ContactRequestOptions primary;
  protected ContactRequestOptions fallback;

  public MergedContactQueryOptions(ContactRequestOptions primary, ContactRequestOptions fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  public Builder newBuilder() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Optional<Boolean> getResolveAssociations() {
    // For example, an absent primary with a fallback of false gives false, a primary true wins
    // over any fallback, and both absent gives absent.
    return primary.getResolveAssociations().or(fallback.getResolveAssociations());
  }

  @Override
  public Collection<String> getProperties() {
    // Collections get no fallback, so an empty primary list stays empty;
    // DefaultedContactQueryOptions overrides this for properties.
    return primary.getProperties();
  }

  @Override
  public Optional<PropertyMode> getPropertyMode() {
    return primary.getPropertyMode().or(fallback.getPropertyMode());
  }

  @Override
  public Optional<FormSubmissionMode> getFormSubmissionMode() {
    return primary.getFormSubmissionMode().or(fallback.getFormSubmissionMode());
  }

  @Override
  public Optional<Boolean> getShowListMemberships() {
    return primary.getShowListMemberships().or(fallback.getShowListMemberships());
  }

  @Override
  public Optional<Boolean> getShowPastListMemberships() {
    return primary.getShowPastListMemberships().or(fallback.getShowPastListMemberships());
  }

  @Override
  public Optional<OwnerMode> getOwnerMode() {
    return primary.getOwnerMode().or(fallback.getOwnerMode());
  }

  @Override
  public Optional<Boolean> getShowAnalyticsDetails() {
    return primary.getShowAnalyticsDetails().or(fallback.getShowAnalyticsDetails());
  }

  @Override
  public Optional<Boolean> getShowSourceMetadata() {
    return primary.getShowSourceMetadata().or(fallback.getShowSourceMetadata());
  }

  @Override
  public Set<Integer> getListIdsToFilter() {
    return primary.getListIdsToFilter();
  }

  @Override
  public Optional<Boolean> getShowPublicToken() {
    return primary.getShowPublicToken().or(fallback.getShowPublicToken());
  }

  @Override
  public Optional<IdentityProfileMode> getIdentityProfileMode() {
    return primary.getIdentityProfileMode().or(fallback.getIdentityProfileMode());
  }

  @Deprecated
  @Override
  public Optional<Boolean> getIncludeDefaultProperties() {
    return primary.getIncludeDefaultProperties().or(fallback.getIncludeDefaultProperties());
  }

  @Override
  public Builder toBuilder() {
    // not actually buildable
    return newBuilder();
  }
}
