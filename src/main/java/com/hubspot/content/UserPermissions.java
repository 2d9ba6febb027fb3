package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Convenient utility to store user permissions per hub.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class UserPermissions implements UserPermissionsValue {
  /**
   * Instances come only from the builder, fromJson and the with methods, so email is never null
   * and hubPermissions is always an unmodifiable map. Only the map is copied; the Set values
   * inside it are kept by reference.
   */
  private final int id;
  private final String email;
  private final Map<Integer, Set<PendingPermission>> hubPermissions;

  private UserPermissions(
      int id,
      String email,
      Map<Integer, Set<PendingPermission>> hubPermissions) {
    this.id = id;
    this.email = email;
    this.hubPermissions = hubPermissions;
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
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code hubPermissions} attribute
   */
  @JsonProperty
  @Override
  public Map<Integer, Set<PendingPermission>> getHubPermissions() {
    // The map is unmodifiable and iterates in the order its entries had in the builder or in the
    // map given to withHubPermissions.
    return hubPermissions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserPermissionsValue#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy or the {@code this} object
   */
  public final UserPermissions withId(int value) {
    if (this.id == value) return this;
    return new UserPermissions(value, this.email, this.hubPermissions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserPermissionsValue#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy or the {@code this} object
   */
  public final UserPermissions withEmail(String value) {
    // String.equals(null) is false, so a null value falls through to requireNonNull and throws
    // NullPointerException rather than returning this.
    if (this.email.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "email");
    return new UserPermissions(this.id, newValue, this.hubPermissions);
  }

  /**
   * Copy the current immutable object by replacing the {@link UserPermissionsValue#getHubPermissions() hubPermissions} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the hubPermissions map
   * @return A modified copy of {@code this} object
   */
  public final UserPermissions withHubPermissions(Map<Integer, ? extends Set<PendingPermission>> entries) {
    // Only the very same map object returns this; a different map with equal entries still yields
    // a new instance.
    if (this.hubPermissions == entries) return this;
    // With checkNulls true, a null key or value throws NullPointerException. The entries are
    // copied, so later changes to the given map are not seen here.
    Map<Integer, Set<PendingPermission>> newValue = createUnmodifiableMap(true, false, entries);
    return new UserPermissions(this.id, this.email, newValue);
  }

  /**
   * This instance is equal to all instances of {@code UserPermissions} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof UserPermissions
        && equalTo((UserPermissions) another);
  }

  /**
   * Map.equals compares entries, not iteration order, so the same hubs put in a different order
   * still compare equal.
   */
  private boolean equalTo(UserPermissions another) {
    return id == another.id
        && email.equals(another.email)
        && hubPermissions.equals(another.hubPermissions);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code email}, {@code hubPermissions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Worked example: id 1 with an empty map (hash 0) gives ((31*17+1)*17+e)*17 = (8976+e)*17,
    // where e is the email's hash. Int overflow wraps silently.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + email.hashCode();
    h = h * 17 + hubPermissions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UserPermissions} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "UserPermissions{"
        + "id=" + id
        + ", email=" + email
        + ", hubPermissions=" + hubPermissions
        + "}";
  }

  /**
   * Serialization handler for minimal and compact serialization.
   * @deprecated This API is not supposed to be used by clients.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class UserPermissionsJson implements UserPermissionsValue {
    int id;
    boolean idSet;
    @Nullable String email;
    @Nullable Map<Integer, Set<PendingPermission>> hubPermissions;

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setEmail(String email) {
      this.email = email;
    }

    @JsonProperty
    public void setHubPermissions(Map<Integer, Set<PendingPermission>> hubPermissions) {
      this.hubPermissions = hubPermissions;
    }

    /**
     * This holder only collects JSON input for fromJson, and reading it through the interface
     * throws.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Set<PendingPermission>> getHubPermissions() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator
  static UserPermissions fromJson(UserPermissionsJson json) {
    // Fields missing from the JSON leave their builder bits set, so build() throws BuildException
    // naming them. {} fails with [id, email], while a missing hubPermissions just gives an empty
    // map.
    UserPermissions.Builder builder = UserPermissions.builder();
    if (json.idSet) {
      builder.id(json.id);
    }
    if (json.email != null) {
      builder.email(json.email);
    }
    if (json.hubPermissions != null) {
      builder.putAllHubPermissions(json.hubPermissions);
    }
    return builder.build();
  }

  /**
   * An existing UserPermissions is returned as is. Any other implementation is copied and must
   * supply a non-null email and map, or NullPointerException is thrown.
   */
  public static UserPermissions from(UserPermissionsValue instance) {
    if (instance instanceof UserPermissions) {
      return (UserPermissions) instance;
    }
    return UserPermissions.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link com.hubspot.content.UserPermissions UserPermissions}.
   * <pre>
   * UserPermissions.builder()
   *    .id(int) // required {@link UserPermissionsValue#getId() id}
   *    .email(String) // required {@link UserPermissionsValue#getEmail() email}
   *    .putHubPermission|putAllHubPermissions(int =&gt; java.util.Set&lt;com.hubspot.content.PendingPermission&gt;) // {@link UserPermissionsValue#getHubPermissions() hubPermissions} mappings
   *    .build();
   * </pre>
   * @return A new UserPermissions builder
   */
  public static UserPermissions.Builder builder() {
    return new UserPermissions.Builder();
  }

  /**
   * Builds instances of type {@link com.hubspot.content.UserPermissions UserPermissions}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit; its setter clears it, and build() needs initBits to
     * reach 0. Example: after id() alone, 0x3 & ~0x1 = 0x2, so the message lists [email].
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_EMAIL = 0x2L;
    private long initBits = 0x3L;

    private int id;
    private @Nullable String email;
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key replaces its value but keeps
     * the key's first position.
     */
    private Map<Integer, Set<PendingPermission>> hubPermissions = new LinkedHashMap<Integer, Set<PendingPermission>>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UserPermissionsValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(UserPermissionsValue instance) {
      // The hub map is added to, not replaced, so entries already in the builder under other keys
      // remain.
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      email(instance.getEmail());
      putAllHubPermissions(instance.getHubPermissions());
      return this;
    }

    /**
     * Initializes the value for the {@link UserPermissionsValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link UserPermissionsValue#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    /**
     * Put one entry to the {@link UserPermissionsValue#getHubPermissions() hubPermissions} map.
     * @param key The key in the hubPermissions map
     * @param value The associated value in the hubPermissions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putHubPermission(int key, Set<PendingPermission> value) {
      // The int key is boxed here; the value must be non-null.
      this.hubPermissions.put(
          Objects.requireNonNull(key, "hubPermissions key"),
          Objects.requireNonNull(value, "hubPermissions value"));
      return this;
    }

    /**
     * Put one entry to the {@link UserPermissionsValue#getHubPermissions() hubPermissions} map.
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putHubPermissionEntry(Map.Entry<Integer, ? extends Set<PendingPermission>> entry) {
      Integer k = entry.getKey();
      Set<PendingPermission> v = entry.getValue();
      this.hubPermissions.put(
          Objects.requireNonNull(k, "hubPermissions key"),
          Objects.requireNonNull(v, "hubPermissions value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link UserPermissionsValue#getHubPermissions() hubPermissions} map. Nulls are not permitted
     * @param entries The entries that will be added to the hubPermissions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubPermissions(Map<Integer, ? extends Set<PendingPermission>> entries) {
      // Clearing comes first, so a null met during the copy leaves only the entries put before it.
      this.hubPermissions.clear();
      return putAllHubPermissions(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link UserPermissionsValue#getHubPermissions() hubPermissions} map. Nulls are not permitted
     * @param entries The entries that will be added to the hubPermissions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllHubPermissions(Map<Integer, ? extends Set<PendingPermission>> entries) {
      // A later entry with a key already present overwrites the earlier value. A null key or value
      // throws after the preceding entries were already added.
      for (Map.Entry<Integer, ? extends Set<PendingPermission>> e : entries.entrySet()) {
        Integer k = e.getKey();
        Set<PendingPermission> v = e.getValue();
        this.hubPermissions.put(
            Objects.requireNonNull(k, "hubPermissions key"),
            Objects.requireNonNull(v, "hubPermissions value"));
      }
      return this;
    }

    /**
     * Builds a new {@link com.hubspot.content.UserPermissions UserPermissions}.
     * @return An immutable instance of UserPermissions
     * @throws com.hubspot.content.BuildException if some required attributes are not set
     */
    public UserPermissions build() throws BuildException {
      checkRequiredAttributes();
      // The map is copied, or replaced by an empty or singleton map, so later puts on this builder
      // do not reach instances already built.
      return new UserPermissions(id, email, createUnmodifiableMap(false, false, hubPermissions));
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isEmailSet() {
      return (initBits & INIT_BIT_EMAIL) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isIdSet()) attributes.add("id");
      if (!isEmailSet()) attributes.add("email");
      return "Cannot build UserPermissions, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Size 0 maps to the shared empty map and size 1 to a singleton map. Larger maps are copied into
   * a LinkedHashMap in the source's iteration order and wrapped unmodifiable.
   */
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      K k = e.getKey();
      V v = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(k, "key");
        Objects.requireNonNull(v, "value");
      }
      // In the single-entry case checkNulls is tested first, so with both flags set a null entry
      // throws here instead of being skipped.
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
    }
    default: {
      Map<K, V> linkedMap = new LinkedHashMap<K, V>(map.size());
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          // With two or more entries skipNulls is tested first, so null entries are dropped
          // silently.
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            Objects.requireNonNull(k, "key");
            Objects.requireNonNull(v, "value");
          }
          linkedMap.put(k, v);
        }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
