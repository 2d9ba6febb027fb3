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
 * Immutable value with a required name and id, neither nullable.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Department
extends DepartmentBase
{
  private final String name;
  private final int id;

  /**
   * Performs no checks. The builder and withName keep name non-null.
   */
  private Department(String name, int id)
  {
    this.name = name;
    this.id = id;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId()
  {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentCore#getName() name} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final Department withName(String value)
  {
    // A null value fails equals and then throws from requireNonNull, so name stays non-null.
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new Department(newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdNamed#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final Department withId(int value)
  {
    if (this.id == value) {
      return this;
    }
    return new Department(this.name, value);
  }

  /**
   * This instance is equal to all instances of {@code Department} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof Department
        && equalTo((Department) another);
  }

  /**
   * name is never null once built. This must stay in step with hashCode.
   */
  private boolean equalTo(Department another)
  {
    return this.name.equals(another.name)
        && this.id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code name}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Example: id 5 and name hash N give (31*17 + N)*17 + 5 = 8964 + 17N, wrapping on int
    // overflow.
    int h = 31;

    h = h*17 + this.name.hashCode();
    h = h*17 + this.id;

    return h;
  }

  /**
   * Prints the immutable value {@code Department} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "Department{"
        + "name=" + this.name
        + ", id=" + this.id
        + "}";
  }

  /**
   * Jackson holder bound only through the annotated setters. idSet tells an absent id from an id
   * of 0, while name uses null.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DepartmentJson
  extends DepartmentBase
  {
    @Nullable String name;
    int id;
    boolean idSet;

    @JsonProperty
    public void setName(String name)
    {
      this.name = name;
    }

    @JsonProperty
    public void setId(int id)
    {
      this.id = id;
      this.idSet = true;
    }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * A missing or null name, or a missing id, leaves its bit set, and build() throws BuildException
   * naming it.
   */
  @Deprecated
  @JsonCreator
  static Department fromJson(DepartmentJson json)
  {
    DepartmentBuilder builder = Department.builder();
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Department instance
   */
  public static Department copyOf(DepartmentBase instance)
  {
    if (instance instanceof Department) {
      return (Department) instance;
    }
    // DepartmentBase implements DepartmentCore and IdNamed, so from() copies both name and id.
    return Department.builder()
        .copyOfRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Department Department}.
   * @return A new Department builder
   */
  public static DepartmentBuilder builder()
  {
    return new DepartmentBuilder();
  }

  /**
   * Builds instances of type {@link Department Department}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code DepartmentBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class DepartmentBuilder
  {
    private static final long NAME_BIT = 0x1L;
    private static final long ID_BIT = 0x2L;

    /**
     * Bit 0x1 marks name and bit 0x2 marks id. Example: calling only setName leaves 0x2, reported
     * as [id].
     */
    private long initBits = 0x3L;

    private @Nullable String name;
    private int id;

    private DepartmentBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentCore} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder copyOfNamed(DepartmentCore instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.IdNamed} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder copyOfIdentified(IdNamed instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder copyOfId(Identifiable instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder copyOfRecord(DepartmentBase instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * bits is local to one call. Within a call, the first interface supplying an attribute wins:
     * name comes from DepartmentCore before IdNamed, and id from IdNamed before Identifiable. So
     * each getter is read at most once per attribute. A later copyOf* call still overwrites values
     * set by an earlier one.
     */
    private void from(Object object)
    {
      long bits = 0;
      if (object instanceof DepartmentCore) {
        DepartmentCore instance = (DepartmentCore) object;
        if ((bits & 0x1L) == 0) {
          setName(instance.getName());
          bits |= 0x1L;
        }
      }
      if (object instanceof IdNamed) {
        IdNamed instance = (IdNamed) object;
        if ((bits & 0x1L) == 0) {
          setName(instance.getName());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setId(instance.getId());
          bits |= 0x2L;
        }
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        if ((bits & 0x2L) == 0) {
          setId(instance.getId());
          bits |= 0x2L;
        }
      }
    }

    /**
     * Initializes the value for the {@link DepartmentCore#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder setName(String name)
    {
      // Rejects null so that a built Department never holds a null name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link IdNamed#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentBuilder setId(int id)
    {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link Department Department}.
     * @return An immutable instance of Department
     * @throws BuildException if a required attribute was not initialized
     */
    public Department build() throws BuildException
    {
      // Throws before construction when either bit remains set.
      validate();
      return new Department(name, id);
    }

    private boolean isNameUnset()
    {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean isIdUnset()
    {
      return (initBits & ID_BIT) != 0;
    }

    private void validate() throws BuildException
    {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes()
    {
      final List<String> attributes = new ArrayList<String>();
      if (isNameUnset()) {
        attributes.add("name");
      }
      if (isIdUnset()) {
        attributes.add("id");
      }
      return "Cannot build Department, some of required attributes are not set " + attributes;
    }
  }
}
