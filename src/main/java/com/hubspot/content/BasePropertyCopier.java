/*
 * Describes copying a property from a source client type and property name to a target, using
 * abstract accessors that subclasses supply. The referenced properties can be read as a set of
 * pairs or as an immutable multimap keyed by client type. Both forms skip any side whose property
 * name is null or empty. The event type for a copied property is chosen from the target type
 * alone.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;
import com.google.protobuf.GeneratedMessageV3;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePropertyCopier<T extends GeneratedMessageV3>
    extends AbstractProtoHolder<T> implements PropertyTarget {
  public abstract CrmObjectProtos.ClientType getSourceType();

  public abstract String getSourcePropertyName();

  public abstract String getTargetPropertyName();

  public abstract CrmObjectProtos.ClientType getTargetType();

  @Override
  public Set<Pair2<CrmObjectProtos.ClientType, String>> getPropertyReferences() {
    Set<Pair2<CrmObjectProtos.ClientType, String>> references = new HashSet<>();
    // Each side is added only when its name is non-empty, so a copier with neither name set
    // returns an empty set.
    if (!Strings.isNullOrEmpty(getSourcePropertyName())) {
      references.add(new Pair2<>(getSourceType(), getSourcePropertyName()));
    }
    if (!Strings.isNullOrEmpty(getTargetPropertyName())) {
      references.add(new Pair2<>(getTargetType(), getTargetPropertyName()));
    }
    return references;
  }

  /**
   * Uses the same filtering as getPropertyReferences but groups names by client type; an
   * ImmutableSetMultimap keeps only one copy of a repeated type and name entry.
   */
  public SetMultimap<CrmObjectProtos.ClientType, String> buildPropertyMultimap() {
    final ImmutableSetMultimap.Builder<CrmObjectProtos.ClientType, String> builder =
        ImmutableSetMultimap.builder();
    if (!Strings.isNullOrEmpty(getSourcePropertyName())) {
      builder.put(getSourceType(), getSourcePropertyName());
    }
    if (!Strings.isNullOrEmpty(getTargetPropertyName())) {
      builder.put(getTargetType(), getTargetPropertyName());
    }
    return builder.build();
  }

  /**
   * Enum constants are compared by reference, so a null argument matches only when one of the type
   * accessors returns null.
   */
  public boolean matchesType(CrmObjectProtos.ClientType type) {
    return getTargetType() == type || getSourceType() == type;
  }

  /**
   * Any target type other than COMPANY, including null, yields CONTACT_PROPERTY_COPIED.
   */
  public WorkflowEventType getCopiedPropertyType() {
    return getTargetType() == CrmObjectProtos.ClientType.COMPANY ? WorkflowEventType.COMPANY_PROPERTY_COPIED
      : WorkflowEventType.CONTACT_PROPERTY_COPIED;
  }
}
