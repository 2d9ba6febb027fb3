package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds a required, non-null source plus an unmodifiable, insertion-ordered set of permission ids
 * without repeats.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
/**
 * Immutable representation of {@link BatchPermissionsRevocationWithAuditView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code BatchPermissionsRevocationWithAudit.newBuilder()}.
 */
public final class BatchPermissionsRevocationWithAudit implements BatchPermissionsRevocationWithAuditView {
  private final AuthSource source;
  private final Set<Integer> permissionIds;

  private BatchPermissionsRevocationWithAudit(AuthSource source, Set<Integer> permissionIds) {
    this.source = source;
    this.permissionIds = permissionIds;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @Override
  @JsonProperty
  public AuthSource getSource() {
    return source;
  }

  /**
   * Ids of the permissions.
   * @return A set of the integer ids of the permissions
   */
  @Override
  @JsonProperty
  public Set<Integer> getPermissionIds() {
    return permissionIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BatchPermissionsRevocationWithAuditView#getSource() source} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final BatchPermissionsRevocationWithAudit withSource(AuthSource value) {
    // Reference check only: an equal but distinct AuthSource still yields a copy. The null check
    // comes after it, so null always throws NullPointerException.
    if (this.source == value) return this;
    AuthSource newValue = Objects.requireNonNull(value, "source");
    return new BatchPermissionsRevocationWithAudit(newValue, this.permissionIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final BatchPermissionsRevocationWithAudit withPermissionIds(int... elements) {
    // Always builds a new instance and keeps the current source. Example: 9, 9, 1 gives the ids
    // [9, 1].
    ArrayList<Integer> list = new ArrayList<Integer>(elements.length);
    for (int i : elements) {
      list.add(i);
    }
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new BatchPermissionsRevocationWithAudit(this.source, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of permissionIds elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} contains a null
   */
  public final BatchPermissionsRevocationWithAudit withPermissionIds(Iterable<Integer> elements) {
    // Passing this instance's own set returns this. Any other iterable is copied, and a null
    // element throws NullPointerException.
    if (this.permissionIds == elements) return this;
    Set<Integer> newValue = toUnmodifiableSet(copyToList(elements, true, false));
    return new BatchPermissionsRevocationWithAudit(this.source, newValue);
  }

  /**
   * This instance is equal to all instances of {@code BatchPermissionsRevocationWithAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BatchPermissionsRevocationWithAudit
        && equalTo((BatchPermissionsRevocationWithAudit) another);
  }

  private boolean equalTo(BatchPermissionsRevocationWithAudit another) {
    // Both fields are non-null on every construction path, so equals and hashCode call them
    // directly.
    return source.equals(another.source)
        && permissionIds.equals(another.permissionIds);
  }

  /**
   * Computes a hash code from attributes: {@code source}, {@code permissionIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + source.hashCode();
    h = h * 17 + permissionIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BatchPermissionsRevocationWithAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BatchPermissionsRevocationWithAudit{"
        + "source=" + source
        + ", permissionIds=" + permissionIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class BatchPermissionsRevocationWithAuditJson implements BatchPermissionsRevocationWithAuditView {
    /**
     * Source stays null when the document omits it, which makes fromJson fail in build() with a
     * BuildException naming source.
     */
    @Nullable AuthSource source;
    /**
     * Missing permissionIds keep this empty default; an explicit null is skipped in fromJson, so
     * both yield an empty set.
     */
    Set<Integer> permissionIds = Collections.emptySet();
    @JsonProperty
    public void setSource(AuthSource source) {
      this.source = source;
    }
    @JsonProperty
    public void setPermissionIds(Set<Integer> permissionIds) {
      this.permissionIds = permissionIds;
    }
    @Override
    public AuthSource getSource() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getPermissionIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static BatchPermissionsRevocationWithAudit fromJson(BatchPermissionsRevocationWithAuditJson json) {
    BatchPermissionsRevocationWithAudit.Builder builder = BatchPermissionsRevocationWithAudit.newBuilder();
    if (json.source != null) {
      builder.withSource(json.source);
    }
    if (json.permissionIds != null) {
      builder.addAllPermissionIds(json.permissionIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BatchPermissionsRevocationWithAuditView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BatchPermissionsRevocationWithAudit instance
   */
  public static BatchPermissionsRevocationWithAudit copyOf(BatchPermissionsRevocationWithAuditView instance) {
    // Already immutable values are returned as is; others are read through getSource and
    // getPermissionIds.
    if (instance instanceof BatchPermissionsRevocationWithAudit) {
      return (BatchPermissionsRevocationWithAudit) instance;
    }
    return BatchPermissionsRevocationWithAudit.newBuilder()
        .fromInstance(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BatchPermissionsRevocationWithAudit BatchPermissionsRevocationWithAudit}.
   * <pre>
   * BatchPermissionsRevocationWithAudit.newBuilder()
   *    .withSource(com.hubspot.content.AuthSource) // required {@link BatchPermissionsRevocationWithAuditView#getSource() source}
   *    .addPermissionId|addPermissionIds(int) // {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds} set
   *    .build();
   * </pre>
   * @return A new BatchPermissionsRevocationWithAudit builder
   */
  public static BatchPermissionsRevocationWithAudit.Builder newBuilder() {
    return new BatchPermissionsRevocationWithAudit.Builder();
  }

  /**
   * Builds instances of type {@link BatchPermissionsRevocationWithAudit BatchPermissionsRevocationWithAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 0x1 stands for source. withSource clears it, and build() requires initBits to be 0.
     */
    private static final long INIT_BIT_SOURCE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable AuthSource source;
    /**
     * A list so adds are cheap; repeats collapse only when build() forms the set.
     */
    private List<Integer> permissionIds = new ArrayList<Integer>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BatchPermissionsRevocationWithAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder fromInstance(BatchPermissionsRevocationWithAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PermissionIdsHolder} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder fromHolder(PermissionIdsHolder instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The two checks run independently, so a BatchPermissionsRevocationWithAuditView replaces
     * source and also appends its ids. A plain PermissionIdsHolder passed to fromHolder only
     * appends ids, so source must still be set separately.
     */
    private void from(Object object) {
      if (object instanceof BatchPermissionsRevocationWithAuditView) {
        BatchPermissionsRevocationWithAuditView instance = (BatchPermissionsRevocationWithAuditView) object;
        withSource(instance.getSource());
      }
      if (object instanceof PermissionIdsHolder) {
        PermissionIdsHolder instance = (PermissionIdsHolder) object;
        addAllPermissionIds(instance.getPermissionIds());
      }
    }

    /**
     * Initializes the value for the {@link BatchPermissionsRevocationWithAuditView#getSource() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder withSource(AuthSource source) {
      // Null is rejected here, so a null source can never clear the required bit.
      this.source = Objects.requireNonNull(source, "source");
      initBits &= ~INIT_BIT_SOURCE;
      return this;
    }

    /**
     * Adds one element to {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds} set.
     * @param element A permissionIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder addPermissionId(int element) {
      this.permissionIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds} set.
     * @param elements An array of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder addPermissionIds(int... elements) {
      for (int i : elements) {
        this.permissionIds.add(i);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds} set.
     * @param elements An iterable of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder setPermissionIds(Iterable<Integer> elements) {
      // Clearing first makes this a replacement; addAllPermissionIds alone appends.
      this.permissionIds.clear();
      return addAllPermissionIds(elements);
    }

    /**
     * Adds elements to {@link BatchPermissionsRevocationWithAuditView#getPermissionIds() permissionIds} set.
     * @param elements An iterable of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocationWithAudit.Builder addAllPermissionIds(Iterable<Integer> elements) {
      // Elements unbox to int, so a null element throws NullPointerException mid-loop. Elements
      // added before it stay in the builder.
      for (int element : elements) {
        this.permissionIds.add(Objects.requireNonNull(element, "permissionIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link BatchPermissionsRevocationWithAudit BatchPermissionsRevocationWithAudit}.
     * @return An immutable instance of BatchPermissionsRevocationWithAudit
     * @throws BuildException if any required attributes are missing
     */
    public BatchPermissionsRevocationWithAudit build() throws BuildException {
      // The required check comes first, so a missing source throws BuildException before any set
      // is created.
      checkRequiredAttributes();
      // The set is a fresh copy of the list, so later builder calls cannot change this instance,
      // and build() may be repeated.
      return new BatchPermissionsRevocationWithAudit(source, toUnmodifiableSet(permissionIds));
    }

    private boolean isSourceSet() {
      return (initBits & INIT_BIT_SOURCE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Example: without withSource, initBits is 0x1 and the message ends with [source].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isSourceSet()) attributes.add("source");
      return "Cannot build BatchPermissionsRevocationWithAudit, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty Collection returns the shared empty list at once; otherwise the iterable is walked
   * once. skipNulls wins over checkNulls when both are true.
   */
  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

  /**
   * Zero and one element use compact JDK sets. Larger lists go through a LinkedHashSet, keeping
   * first-seen order and dropping repeats. Example: [5, 2, 5, 8] becomes [5, 2, 8].
   */
  private static <T> Set<T> toUnmodifiableSet(List<T> sortedList) {
    switch(sortedList.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(sortedList.get(0));
    default:
      Set<T> set = new LinkedHashSet<T>(sortedList.size());
      set.addAll(sortedList);
      return Collections.unmodifiableSet(set);
    }
  }
}
