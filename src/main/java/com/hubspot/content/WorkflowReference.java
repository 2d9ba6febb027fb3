package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link WorkflowReferenceView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WorkflowReference.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WorkflowReference
    implements WorkflowReferenceView {
  private final int id;
  /**
   * Never null: the builder rejects null, and build() requires the type to be set.
   */
  private final WorkflowReferenceType type;

  private WorkflowReference(int id, WorkflowReferenceType type) {
    this.id = id;
    this.type = type;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty
  @Override
  public WorkflowReferenceType getType() {
    return type;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowReferenceView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowReference withId(int value) {
    if (this.id == value) return this;
    return new WorkflowReference(value, this.type);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowReferenceView#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowReference withType(WorkflowReferenceType value) {
    // Reference comparison is enough for enum constants. Because type is never null,
    // withType(null) always reaches requireNonNull and throws.
    if (this.type == value) return this;
    WorkflowReferenceType newValue = Objects.requireNonNull(value, "type");
    return new WorkflowReference(this.id, newValue);
  }

  /**
   * This instance is equal to all instances of {@code WorkflowReference} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WorkflowReference
        && equalTo((WorkflowReference) another);
  }

  private boolean equalTo(WorkflowReference another) {
    return id == another.id
        && type.equals(another.type);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Enum hashCode is identity-based, so equal references can hash differently in another JVM
    // run. Do not persist these values.
    return (31 * 17 + id) * 17 + type.hashCode();
  }

  /**
   * Prints the immutable value {@code WorkflowReference} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WorkflowReference{"
        + "id=" + id
        + ", type=" + type
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class WorkflowReferenceJson
      implements WorkflowReferenceView {
    int id;
    /**
     * Stays null when the property is absent or explicitly null.
     */
    @Nullable WorkflowReferenceType type;
    /**
     * Separates a missing id from id 0. Type needs no flag because null already marks it missing.
     */
    boolean idSet;
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }
    @JsonProperty
    public void setType(WorkflowReferenceType type) {
      this.type = type;
    }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
    @Override
    public WorkflowReferenceType getType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static WorkflowReference fromJson(WorkflowReferenceJson json) {
    WorkflowReferenceBuilder builder = WorkflowReference.builder();
    // If id or type is missing from the JSON, build() throws BuildException naming it.
    if (json.idSet) {
      builder.withId(json.id);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    return builder.build();
  }
  /**
   * Returns the same instance when it is already this type. Otherwise it copies, and a view
   * returning a null type throws NullPointerException from type().
   */
  public static WorkflowReference from(WorkflowReferenceView instance) {
    if (instance instanceof WorkflowReference) {
      return (WorkflowReference) instance;
    }
    return WorkflowReference.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WorkflowReference WorkflowReference}.
   * <pre>
   * WorkflowReference.builder()
   *    .withId(int) // required {@link WorkflowReferenceView#getId() id}
   *    .type(com.hubspot.content.WorkflowReferenceType) // required {@link WorkflowReferenceView#getType() type}
   *    .build();
   * </pre>
   * @return A new WorkflowReference builder
   */
  public static WorkflowReferenceBuilder builder() {
    return new WorkflowReferenceBuilder();
  }

  /**
   * Builds instances of type {@link WorkflowReference WorkflowReference}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code WorkflowReferenceBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class WorkflowReferenceBuilder {
    /**
     * Bits 0x1 and 0x2 mark id and type as unset. The starting value 0x3 means neither has been
     * set.
     */
    private static final long ID_BIT = 0x1L;
    private static final long TYPE_BIT = 0x2L;
    private long initBits = 0x3L;

    private int id;
    private @Nullable WorkflowReferenceType type;

    private WorkflowReferenceBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkflowReferenceView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowReferenceBuilder from(WorkflowReferenceView instance) {
      Objects.requireNonNull(instance, "instance");
      withId(instance.getId());
      type(instance.getType());
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowReferenceView#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowReferenceBuilder withId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowReferenceView#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowReferenceBuilder type(WorkflowReferenceType type) {
      // The null check runs before the bit is cleared, so a rejected null leaves type marked
      // unset.
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~TYPE_BIT;
      return this;
    }

    /**
     * Builds a new {@link WorkflowReference WorkflowReference}.
     * @return An immutable instance of WorkflowReference
     * @throws BuildException if a required attribute is not set
     */
    public WorkflowReference build() throws BuildException {
      checkRequiredAttributes();
      return new WorkflowReference(id, type);
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean isTypeSet() {
      return (initBits & TYPE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // An untouched builder reports "[id, type]".
      if (!isIdSet()) attributes.add("id");
      if (!isTypeSet()) attributes.add("type");
      return "Cannot build WorkflowReference, some of required attributes are not set " + attributes;
    }
  }
}
