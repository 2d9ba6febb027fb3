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
 * Immutable implementation of {@link EntityFunnel}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code FacebookEntityFunnel.builder()}.
 * @param <T> element type
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookEntityFunnel<T extends Identifiable3> implements EntityFunnel<T> {
  /**
   * Both fields are non-null in every instance. The builder and the with-methods reject null.
   */
  private final T entity;
  private final Funnel2 funnel;

  private FacebookEntityFunnel(T entity, Funnel2 funnel) {
    this.entity = entity;
    this.funnel = funnel;
  }

  /**
   * @return The value of the {@code entity} attribute
   */
  @JsonProperty
  @Override
  public T getEntity() {
    return entity;
  }

  /**
   * @return The value of the {@code funnel} attribute
   */
  @JsonProperty
  @Override
  public Funnel2 getFunnel() {
    return funnel;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EntityFunnel#getEntity() entity} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for entity
   * @return A modified copy of the {@code this} object
   */
  public final FacebookEntityFunnel<T> withEntity(T value) {
    // Passing the same instance returns this. A different instance is copied even if it is equal.
    if (this.entity == value) return this;
    T newValue = Objects.requireNonNull(value, "entity");
    return new FacebookEntityFunnel<T>(newValue, this.funnel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EntityFunnel#getFunnel() funnel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for funnel
   * @return A modified copy of the {@code this} object
   */
  public final FacebookEntityFunnel<T> withFunnel(Funnel2 value) {
    if (this.funnel == value) return this;
    Funnel2 newValue = Objects.requireNonNull(value, "funnel");
    return new FacebookEntityFunnel<T>(this.entity, newValue);
  }

  /**
   * This instance is equal to all instances of {@code FacebookEntityFunnel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FacebookEntityFunnel<?>
        && isEqualTo((FacebookEntityFunnel<?>) another);
  }

  private boolean isEqualTo(FacebookEntityFunnel<?> another) {
    // No null handling is needed, since neither field can be null.
    return entity.equals(another.entity)
        && funnel.equals(another.funnel);
  }

  /**
   * Computes a hash code from attributes: {@code entity}, {@code funnel}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: if entity hashes to 1 and funnel to 2, h is (31 * 17 + 1) * 17 + 2 = 8978.
    int h = 31;
    h = h * 17 + entity.hashCode();
    h = h * 17 + funnel.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FacebookEntityFunnel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FacebookEntityFunnel{"
        + "entity=" + entity
        + ", funnel=" + funnel
        + "}";
  }

  /**
   * Input-only holder for Jackson. Its getters throw, and it is used only to feed fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static
  final class FacebookEntityFunnelJson<T extends Identifiable3> implements EntityFunnel<T> {
    @Nullable T entity;
    @Nullable Funnel2 funnel;
    @JsonProperty
    public void setEntity(T entity) {
      this.entity = entity;
    }
    @JsonProperty
    public void setFunnel(Funnel2 funnel) {
      this.funnel = funnel;
    }
    @Override
    public T getEntity() { throw new UnsupportedOperationException(); }
    @Override
    public Funnel2 getFunnel() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static <T extends Identifiable3> FacebookEntityFunnel<T> fromJson(FacebookEntityFunnelJson<T> json) {
    FacebookEntityFunnel.FacebookEntityFunnelBuilder<T> builder = FacebookEntityFunnel.builder();
    // Missing properties are skipped here. build() then reports them in a BuildException.
    if (json.entity != null) {
      builder.setEntity(json.entity);
    }
    if (json.funnel != null) {
      builder.setFunnel(json.funnel);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EntityFunnel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <T> element type
   * @param instance The instance to copy
   * @return A copied immutable EntityFunnel instance
   */
  public static <T extends Identifiable3> FacebookEntityFunnel<T> from(EntityFunnel<T> instance) {
    if (instance instanceof FacebookEntityFunnel<?>) {
      // The unchecked cast keeps T, because the argument is already typed EntityFunnel<T>.
      return (FacebookEntityFunnel<T>) instance;
    }
    return FacebookEntityFunnel.<T>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookEntityFunnel FacebookEntityFunnel}.
   * @param <T> element type
   * @return A new FacebookEntityFunnel builder
   */
  public static <T extends Identifiable3> FacebookEntityFunnel.FacebookEntityFunnelBuilder<T> builder() {
    return new FacebookEntityFunnel.FacebookEntityFunnelBuilder<T>();
  }

  /**
   * Builds instances of type {@link FacebookEntityFunnel FacebookEntityFunnel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   * @param <T> element type
   */
  @NotThreadSafe
  public static final class FacebookEntityFunnelBuilder<T extends Identifiable3> {
    private static final long INIT_BIT_ENTITY = 0x1L;
    private static final long INIT_BIT_FUNNEL = 0x2L;
    /**
     * 0x3 is INIT_BIT_ENTITY | INIT_BIT_FUNNEL, meaning both attributes start unset.
     */
    private long initBits = 0x3L;

    private @Nullable T entity;
    private @Nullable Funnel2 funnel;

    private FacebookEntityFunnelBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EntityFunnel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookEntityFunnelBuilder<T> from(EntityFunnel<T> instance) {
      Objects.requireNonNull(instance, "instance");
      // Both values are required, so an implementation returning null for either fails here with a
      // NullPointerException.
      setEntity(instance.getEntity());
      setFunnel(instance.getFunnel());
      return this;
    }

    /**
     * Initializes the value for the {@link EntityFunnel#getEntity() entity} attribute.
     * @param entity The value for entity
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookEntityFunnelBuilder<T> setEntity(T entity) {
      // requireNonNull runs before the bit is cleared, so a rejected null leaves entity counted as
      // missing.
      this.entity = Objects.requireNonNull(entity, "entity");
      initBits &= ~INIT_BIT_ENTITY;
      return this;
    }

    /**
     * Initializes the value for the {@link EntityFunnel#getFunnel() funnel} attribute.
     * @param funnel The value for funnel
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookEntityFunnelBuilder<T> setFunnel(Funnel2 funnel) {
      // The same rule as setEntity applies: a null funnel is rejected and the bit stays set.
      this.funnel = Objects.requireNonNull(funnel, "funnel");
      initBits &= ~INIT_BIT_FUNNEL;
      return this;
    }

    /**
     * Builds a new {@link FacebookEntityFunnel FacebookEntityFunnel}.
     * @return An immutable instance of FacebookEntityFunnel
     * @throws BuildException if a required attribute is not set
     */
    public FacebookEntityFunnel<T> build() throws BuildException {
      checkRequiredAttributes();
      // The builder keeps its values, so repeated build() calls produce equal instances.
      return new FacebookEntityFunnel<T>(entity, funnel);
    }

    private boolean isEntitySet() {
      // A cleared bit means the attribute has been set.
      return (initBits & INIT_BIT_ENTITY) == 0;
    }

    private boolean isFunnelSet() {
      return (initBits & INIT_BIT_FUNNEL) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in a fixed order. With nothing set, the message ends "[entity, funnel]".
      if (!isEntitySet()) attributes.add("entity");
      if (!isFunnelSet()) attributes.add("funnel");
      return "Cannot build FacebookEntityFunnel, some of required attributes are not set " + attributes;
    }
  }
}
