package com.hubspot.content;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;
import com.google.protobuf.Descriptors;
import com.hubspot.content.ContactPropertyProtos.ContactProperty2;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Allows to filter the fields of {@link ContactProperty2} proto messages by
 * including a set of fields (whitelist) or excluding a set fields (blacklist).
 */
public class FieldFilter3 implements Predicate<Descriptors.FieldDescriptor> {

  private final Set<String> includedNames;
  private final Set<String> excludedNames;

  /**
   * Constructs the filter with the set of fields' names. By default includes the fields.
   * To exclude them, prefix the name with "!".
   * Note that the names must be proto messages' fields using the lower underscore style.
   */
  public FieldFilter3(Set<String> names) {
    // The "!" prefix is stripped. Names PropertyField does not recognize are dropped silently.
    // Both sets are normalized to lower underscore names to match descriptor names.
    this.excludedNames = names.stream()
                 .filter(s -> s.startsWith("!"))
                 .map(s -> s.substring(1))
                 .map(PropertyField::fromFieldName)
                 .filter(Optional::isPresent)
                 .map(Optional::get)
                 .map(PropertyField::toLowerName)
                 .collect(GuavaCollectors.toImmutableSet());
    this.includedNames = names.stream()
                 .filter(s -> !s.startsWith("!"))
                 .map(PropertyField::fromFieldName)
                       .filter(Optional::isPresent)
                       .map(Optional::get)
                       .map(PropertyField::toLowerName)
                 .collect(GuavaCollectors.toImmutableSet());
  }

  /**
   * Filters the provided {@code property} and returns a new instance
   * which actually holds only those fields which names pass the include/exclude checks of
   * {@link FieldFilter3#apply(Descriptors.FieldDescriptor)}.
   * If the {@code property} is {@code null}, filtering cannot take place and just
   * returns the {@code null}.
   */
  public ContactProperty2 filterFields(ContactProperty2 property) {
    if (property == null) {
      return null;
    }
    // Only fields set on the input are copied, so unset fields stay unset in the result.
    ContactProperty2.Builder builder = ContactProperty2.newBuilder();
    Maps.filterKeys(property.getAllFields(), this)
        .entrySet()
        .stream()
        .forEach(e -> builder.setField(e.getKey(), e.getValue()));
    return builder.build();
  }

  /**
   * Filters the provided optional {@code property} based on the include/exclude checks
   * and returns an optional result of {@link FieldFilter3#filterFields(ContactProperty2)}.
   * Note that if the optional is empty, the result will also be empty.
   */
  public Optional<ContactProperty2> filterOptional(Optional<ContactProperty2> property) {
    if (property.isPresent()) {
      // filterFields never returns null for a non-null input, so Optional.of cannot fail here.
      return Optional.of(filterFields(property.get()));
    }
    return Optional.empty();
  }

  /**
   * Filters the list of {@link ContactProperty2} - applies {@link FieldFilter3#filterFields(ContactProperty2)}
   * for every property from the given collection, and returns a list of filtered properties.
   */
  public List<ContactProperty2> filterAll(Collection<ContactProperty2> properties) {
    return properties.stream().map(this::filterFields).collect(GuavaCollectors.toImmutableList());
  }

  /**
   * Checks whether the field is included into the filtered result - either white or black listed,
   * depending on what was provided in constructor - whitelist is used by default.
   */
  @Override
  public boolean apply(@Nullable Descriptors.FieldDescriptor input) {
    // A null descriptor never passes.
    if (input == null) {
      return false;
    }
    String inputName = input.getName();
    // Included names take precedence: once any name is included, exclusions are ignored. With both
    // sets empty, every field passes.
    if (this.includedNames.isEmpty()) {
      return !this.excludedNames.contains(inputName);
    }
    return this.includedNames.contains(inputName);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof FieldFilter3)) {
      return false;
    }
    FieldFilter3 that = (FieldFilter3) other;
    return Objects.equals(this.includedNames, that.includedNames)
           && Objects.equals(this.excludedNames, that.excludedNames);
  }

  @Override
  public int hashCode() {
    // Built from the same two sets that equals compares.
    return new HashCodeBuilder()
        .append(this.includedNames)
        .append(this.excludedNames)
        .toHashCode();
  }
}
