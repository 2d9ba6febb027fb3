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
 * The id set is unmodifiable, keeps first-insertion order and holds each id once; duplicates
 * supplied anywhere collapse when the set is formed.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
/**
 * Immutable representation of {@link BatchPermissionsRevocationView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code BatchPermissionsRevocation.newBuilder()}.
 */
public final class BatchPermissionsRevocation implements BatchPermissionsRevocationView {
  private final Set<Integer> permissionIds;

  private BatchPermissionsRevocation(Set<Integer> permissionIds) {
    this.permissionIds = permissionIds;
  }

  /**
   * Ids of the permissions to revoke.
   * @return A set of the integer ids of the permissions
   */
  @Override
  @JsonProperty
  public Set<Integer> getPermissionIds() {
    return permissionIds;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final BatchPermissionsRevocation withPermissionIds(int... elements) {
    // There is no identity shortcut here, so every call yields a new instance even with the same
    // ids. Example: elements 4, 2, 4 give the set [4, 2].
    ArrayList<Integer> list = new ArrayList<Integer>(elements.length);
    for (int i : elements) {
      list.add(i);
    }
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new BatchPermissionsRevocation(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of permissionIds elements to set
   * @return A modified copy of {@code this} object
   * @throws java.lang.NullPointerException if {@code elements} contains a null
   */
  public final BatchPermissionsRevocation withPermissionIds(Iterable<Integer> elements) {
    // Reference check only: passing this instance's own set returns this; an equal but different
    // collection is still copied.
    if (this.permissionIds == elements) return this;
    Set<Integer> newValue = toUnmodifiableSet(copyToList(elements, true, false));
    return new BatchPermissionsRevocation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code BatchPermissionsRevocation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof BatchPermissionsRevocation
        && equalTo((BatchPermissionsRevocation) another);
  }

  private boolean equalTo(BatchPermissionsRevocation another) {
    return permissionIds.equals(another.permissionIds);
  }

  /**
   * Computes a hash code from attributes: {@code permissionIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + permissionIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BatchPermissionsRevocation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BatchPermissionsRevocation{"
        + "permissionIds=" + permissionIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class BatchPermissionsRevocationJson implements BatchPermissionsRevocationView {
    /**
     * A document without permissionIds keeps this empty default. An explicit null is passed
     * through and then skipped in fromJson, so both end as an empty set.
     */
    Set<Integer> permissionIds = Collections.emptySet();
    @JsonProperty
    public void setPermissionIds(Set<Integer> permissionIds) {
      this.permissionIds = permissionIds;
    }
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
  static BatchPermissionsRevocation fromJson(BatchPermissionsRevocationJson json) {
    BatchPermissionsRevocation.Builder builder = BatchPermissionsRevocation.newBuilder();
    if (json.permissionIds != null) {
      builder.addAllPermissionIds(json.permissionIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BatchPermissionsRevocationView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BatchPermissionsRevocation instance
   */
  public static BatchPermissionsRevocation copyOf(BatchPermissionsRevocationView instance) {
    if (instance instanceof BatchPermissionsRevocation) {
      return (BatchPermissionsRevocation) instance;
    }
    return BatchPermissionsRevocation.newBuilder()
        .fromInstance(instance)
        .build();
  }

  /**
   * Creates a builder for {@link BatchPermissionsRevocation BatchPermissionsRevocation}.
   * <pre>
   * BatchPermissionsRevocation.newBuilder()
   *    .addPermissionId|addPermissionIds(int) // {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds} set
   *    .build();
   * </pre>
   * @return A new BatchPermissionsRevocation builder
   */
  public static BatchPermissionsRevocation.Builder newBuilder() {
    return new BatchPermissionsRevocation.Builder();
  }

  /**
   * Builds instances of type {@link BatchPermissionsRevocation BatchPermissionsRevocation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    /**
     * Kept as a list so adds are cheap; duplicates remain until build() turns the list into a set.
     */
    private List<Integer> permissionIds = new ArrayList<Integer>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PermissionIdsHolder} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder fromHolder(PermissionIdsHolder instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BatchPermissionsRevocationView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder fromInstance(BatchPermissionsRevocationView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * BatchPermissionsRevocationView extends PermissionIdsHolder, so both public from-methods land
     * in this branch. Ids are appended to what the builder already holds, not replacing it.
     */
    private void from(Object object) {
      if (object instanceof PermissionIdsHolder) {
        PermissionIdsHolder instance = (PermissionIdsHolder) object;
        addAllPermissionIds(instance.getPermissionIds());
      }
    }

    /**
     * Adds one element to {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds} set.
     * @param element A permissionIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder addPermissionId(int element) {
      this.permissionIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds} set.
     * @param elements An array of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder addPermissionIds(int... elements) {
      for (int i : elements) {
        this.permissionIds.add(i);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds} set.
     * @param elements An iterable of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder setPermissionIds(Iterable<Integer> elements) {
      // Clears first, so this replaces earlier adds; addAllPermissionIds alone would append.
      this.permissionIds.clear();
      return addAllPermissionIds(elements);
    }

    /**
     * Adds elements to {@link BatchPermissionsRevocationView#getPermissionIds() permissionIds} set.
     * @param elements An iterable of permissionIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final BatchPermissionsRevocation.Builder addAllPermissionIds(Iterable<Integer> elements) {
      // Each element is unboxed to int, so a null element throws NullPointerException. Elements
      // added before it stay in the builder.
      for (int element : elements) {
        this.permissionIds.add(Objects.requireNonNull(element, "permissionIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link BatchPermissionsRevocation BatchPermissionsRevocation}.
     * @return An immutable instance of BatchPermissionsRevocation
     */
    public BatchPermissionsRevocation build() throws BuildException {
      // The list is copied into a new set, so later builder calls do not affect instances already
      // built, and build() can be called again.
      return new BatchPermissionsRevocation(toUnmodifiableSet(permissionIds));
    }
  }

  /**
   * An empty Collection short-circuits to the shared empty list; any other iterable is walked
   * once. skipNulls is tested before checkNulls, so with both true, nulls are dropped rather than
   * rejected.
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
   * Sizes 0 and 1 use the compact JDK sets. Larger lists go through a LinkedHashSet, which drops
   * repeats but keeps first-seen order. Example: [7, 3, 7] becomes [7, 3].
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
