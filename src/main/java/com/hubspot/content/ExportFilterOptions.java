package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import org.immutables.value.Value;

/**
 * Which parts of a contact are fetched along with its properties. ContactsRequestOptions is the
 * immutable implementation; every flag defaults to false and the identities are not fetched
 * unless a selection mode is given.
 */
public abstract class ExportFilterOptions extends PropertyHistoryOptions {

  /**
   * How the identities of a contact are fetched. `none` is the default, set by
   * `getSelectionMode`.
   */
  public enum SelectionMode {
    none
  }

  @Value.Default
  public SelectionMode getSelectionMode() {
    return SelectionMode.none;
  }

  @Value.Default
  public boolean isIncludeCompanies() {
    return false;
  }

  @Value.Default
  public boolean isIncludeDeals() {
    return false;
  }

  @Value.Default
  public boolean isIncludeTickets() {
    return false;
  }

  @Value.Default
  public boolean isIncludeAssociatedCompanyId() {
    return false;
  }

  @Value.Default
  public boolean isIncludeAllLists() {
    return false;
  }

  @Value.Default
  public boolean isIncludeMetadata() {
    return false;
  }

  @Value.Default
  public boolean isIncludeEmails() {
    return false;
  }

  @Value.Default
  public boolean isIncludeOwnerId() {
    return false;
  }

  @Value.Default
  public boolean isIncludeTimeline() {
    return false;
  }

  public abstract ImmutableSet<Integer> getListIds();

  /**
   * The calculated properties named explicitly by older callers.
   */
  @Deprecated
  public abstract Optional<Set<DerivedConversionProperty>> getLegacyPropertySet();

  /**
   * The calculated properties to compute: the legacy set when given, otherwise every calculated
   * property that the requested properties include.
   */
  @Value.Derived
  public Set<DerivedConversionProperty> getSelectedProperties() {
    if (getLegacyPropertySet().isPresent()) {
      return ImmutableSet.copyOf(getLegacyPropertySet().get());
    }
    ImmutableSet.Builder<DerivedConversionProperty> selected = ImmutableSet.builder();
    for (DerivedConversionProperty property : DerivedConversionProperty.values()) {
      if (includesProperty(property.name())) {
        selected.add(property);
      }
    }
    return selected.build();
  }

  /**
   * The names of the selected calculated properties.
   */
  @Value.Derived
  public Set<String> getPropertyNames() {
    ImmutableSet.Builder<String> names = ImmutableSet.builder();
    for (DerivedConversionProperty property : getSelectedProperties()) {
      names.add(property.name());
    }
    return names.build();
  }

  @Value.Lazy
  public boolean requiresAllProperties() {
    return isAllProperties() || hasHistory();
  }

  @Value.Lazy
  public boolean isDealsSelected() {
    return isAllProperties() || isIncludeDeals();
  }

  @Value.Lazy
  public boolean isTicketsSelected() {
    return isAllProperties() || isIncludeTickets();
  }

  @Value.Lazy
  public boolean hasSelectionMode() {
    return getSelectionMode() != SelectionMode.none;
  }

  @Value.Lazy
  public boolean isEmailsSelected() {
    return isAllProperties() || isIncludeEmails();
  }

  @Value.Lazy
  public boolean isTimelineSelected() {
    return isAllProperties() || isIncludeTimeline();
  }
}
