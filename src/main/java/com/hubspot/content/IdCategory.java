/*
 * Immutable product label pairing a required numeric id and label with an optional parent id.
 * builder() and copyOf() collect fields in IdCategoryBuilder. setId and setLabel each clear one
 * bit of a two-bit mask, and build() calls the private constructor only after both are cleared.
 * For JSON, Jackson fills the setter-only delegate, and fromJson replays into a builder only the
 * fields actually supplied, using a flag for the primitive id. The parent id is read through
 * getOptionalId and replaced through either withParentId overload, which returns this when the
 * value is unchanged.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class IdCategory extends ProductIdLabel {
  private final long id;
  private final String label;
  @Nullable
  private final Long parentId;

  private IdCategory(long id, String label, @Nullable Long parentId) {
    this.id = id;
    this.label = label;
    this.parentId = parentId;
  }

  @Override
  @JsonProperty
  @JsonSerialize(using = ToStringSerializer.class)
  public long getId() {
    return id;
  }

  @Override
  @JsonProperty
  public String getLabel() {
    return label;
  }

  @Override
  @JsonProperty
  public Optional<Long> getOptionalId() {
    // Exposes the parent id; empty when none was given.
    return Optional.ofNullable(parentId);
  }

  public final IdCategory withId(long id) {
    // The id is primitive, so it is compared directly with no null handling; an unchanged id
    // returns this.
    if (this.id == id) {
      return this;
    }
    return new IdCategory(id, label, parentId);
  }

  public final IdCategory withLabel(String label) {
    // equals runs first, so a null label compares unequal and then fails requireNonNull with
    // NullPointerException.
    if (this.label.equals(label)) {
      return this;
    }
    String newLabel = Objects.requireNonNull(label, "label");
    return new IdCategory(id, newLabel, parentId);
  }

  public final IdCategory withParentId(@Nullable Long parentId) {
    Long newParentId = parentId;
    if (Objects.equals(this.parentId, newParentId)) {
      return this;
    }
    return new IdCategory(id, label, newParentId);
  }

  public final IdCategory withParentId(Optional<Long> optionalParentId) {
    // Optional.empty() removes the parent id; if it is already null, this is returned.
    Long newParentId = optionalParentId.orElse(null);
    if (Objects.equals(parentId, newParentId)) {
      return this;
    }
    return new IdCategory(id, label, newParentId);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof IdCategory && equalTo((IdCategory) another);
  }

  private boolean equalTo(IdCategory another) {
    // The id is compared by value, the label with equals and the parent id null-safely, so a
    // category with a parent id never equals an otherwise identical one without.
    return id == another.id && label.equals(another.label) && Objects.equals(parentId, another.parentId);
  }

  @Override
  public int hashCode() {
    // Example: id 5, label "x" (hash 120) and no parent give ((527 + 5) * 17 + 120) * 17 + 0 =
    // 155788.
    return ((31 * 17 + Long.hashCode(id)) * 17 + label.hashCode()) * 17 + Objects.hashCode(parentId);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("IdCategory{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("label=").append(label);
    // The parent id is printed only when present, e.g. IdCategory{id=5, label=x}.
    if (parentId != null) {
      builder.append(", ");
      builder.append("parentId=").append(parentId);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class IdCategoryJsonDelegate extends ProductIdLabel {
    long id;
    /**
     * Records whether JSON supplied an id, because the primitive field defaults to 0 and cannot
     * show absence; without it, a missing id would look the same as an id of 0.
     */
    boolean idSet;
    @Nullable
    String label;
    Optional<Long> optionalParentId = Optional.empty();

    @JsonProperty
    @JsonSerialize(using = ToStringSerializer.class)
    public void setId(long id) {
      this.id = id;
      idSet = true;
    }

    @JsonProperty
    public void setLabel(String label) {
      this.label = label;
    }

    @JsonProperty
    public void setOptionalParentId(Optional<Long> optionalParentId) {
      this.optionalParentId = optionalParentId;
    }

    @Override
    public long getId() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getLabel() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getOptionalId() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static IdCategory fromJson(IdCategoryJsonDelegate delegate) {
    IdCategoryBuilder builder = builder();
    // Only a supplied id clears the id bit, so JSON without an id fails in build() with [id]
    // instead of producing id 0.
    if (delegate.idSet) {
      builder.setId(delegate.id);
    }
    if (delegate.label != null) {
      builder.setLabel(delegate.label);
    }
    if (delegate.optionalParentId != null) {
      builder.setOptionalParentId(delegate.optionalParentId);
    }
    return builder.build();
  }

  public static IdCategory copyOf(ProductIdLabel instance) {
    if (instance instanceof IdCategory) {
      return (IdCategory) instance;
    }
    return builder().from(instance).build();
  }

  public static IdCategoryBuilder builder() {
    return new IdCategoryBuilder();
  }

  @NotThreadSafe
  public static final class IdCategoryBuilder {
    /**
     * Id uses bit 1 and label bit 2, so the initial mask of 3 means both are still missing.
     */
    private static final long INIT_BIT_ID = 1L;
    private static final long INIT_BIT_LABEL = 2L;
    // each set bit marks a required attribute that has not been set yet
    private long initBits = 3L;
    private long id;
    @Nullable
    private String label;
    @Nullable
    private Long parentId;

    private IdCategoryBuilder() {}

    public final IdCategoryBuilder from(ProductIdLabel instance) {
      Objects.requireNonNull(instance, "instance");
      // The id and label are always copied, clearing both bits. The parent id is copied only when
      // present, so one set earlier on this builder survives.
      setId(instance.getId());
      setLabel(instance.getLabel());
      Optional<Long> optionalParentId = instance.getOptionalId();
      if (optionalParentId.isPresent()) {
        setOptionalParentId(optionalParentId);
      }
      return this;
    }

    public final IdCategoryBuilder setId(long id) {
      // Any long is accepted, including 0 and negative values; only the act of calling this marks
      // the id as set.
      this.id = id;
      initBits &= ~1L;
      return this;
    }

    public final IdCategoryBuilder setLabel(String label) {
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~2L;
      return this;
    }

    public final IdCategoryBuilder setParentId(@Nullable Long parentId) {
      this.parentId = parentId;
      return this;
    }

    public final IdCategoryBuilder setOptionalParentId(Optional<Long> optionalParentId) {
      // Optional.empty() clears a parent id set earlier.
      parentId = optionalParentId.orElse(null);
      return this;
    }

    public IdCategory build() throws IncompleteBuilderException {
      checkRequiredAttributes();
      return new IdCategory(id, label, parentId);
    }

    private boolean idIsSet() {
      return (initBits & 1L) == 0L;
    }

    private boolean labelIsSet() {
      return (initBits & 2L) == 0L;
    }

    private void checkRequiredAttributes() throws IncompleteBuilderException {
      // After only setLabel, initBits is 1, so build throws.
      if (initBits != 0L) {
        throw new IncompleteBuilderException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed id first, then label; a fresh builder reports [id, label].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!idIsSet()) {
        attributes.add("id");
      }
      if (!labelIsSet()) {
        attributes.add("label");
      }
      return "Cannot build IdCategory, some of required attributes are not set " + attributes;
    }
  }
}
