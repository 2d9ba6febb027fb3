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
 * Immutable cluster and table name pair; both are non-null when built through the builder.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings()
@Immutable
final class ClusterTable implements ClusterTableRef {
  private final String cluster;
  private final String tableName;

  /**
   * Construct a new immutable {@code ClusterTable} instance.
   */
  private ClusterTable(String cluster,
      String tableName) {
    this.cluster = cluster;
    this.tableName = tableName;
  }

  /**
   * @return The value of the {@code cluster} attribute
   */
  @JsonProperty
  @Override
  public String getCluster() {
    return cluster;
  }

  /**
   * @return The value of the {@code tableName} attribute
   */
  @JsonProperty
  @Override
  public String getTableName() {
    return tableName;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClusterTableRef#getCluster() cluster} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for cluster
   * @return A modified copy of the {@code this} object
   */
  public final ClusterTable withCluster(String value) {
    // equals runs before the null check, so a null value fails equals and then throws
    // NullPointerException from requireNonNull.
    if (this.cluster.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "cluster");
    return new ClusterTable(newValue, this.tableName);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClusterTableRef#getTableName() tableName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for tableName
   * @return A modified copy of the {@code this} object
   */
  public final ClusterTable withTableName(String value) {
    if (this.tableName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "tableName");
    return new ClusterTable(this.cluster, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ClusterTable} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only other ClusterTable instances can be equal; another ClusterTableRef implementation with
    // the same values is not.
    return another instanceof ClusterTable
        && equalTo((ClusterTable) another);
  }

  private boolean equalTo(ClusterTable another) {
    return cluster.equals(another.cluster)
        && tableName.equals(another.tableName);
  }

  /**
   * Computes a hash code from attributes: {@code cluster}, {@code tableName}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For attribute hashes c and t the result is (31 * 17 + c) * 17 + t = 8959 + 17c + t, with int
    // overflow wrapping.
    int h = 31;
    h = h * 17 + cluster.hashCode();
    h = h * 17 + tableName.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClusterTable} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClusterTable{"
        + "cluster=" + cluster
        + ", tableName=" + tableName
        + "}";
  }

  /**
   * Setter-based form that Jackson fills in; {@link #fromJson(ClusterTableJson)} turns it into a {@code ClusterTable}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ClusterTableJson implements ClusterTableRef {
    @Nullable
    String cluster;
    @Nullable
    String tableName;

    @JsonProperty
    public void setCluster(String cluster) {
      this.cluster = cluster;
    }

    @JsonProperty
    public void setTableName(String tableName) {
      this.tableName = tableName;
    }

    @Override
    public String getCluster() {
      // this method should never be called
      throw new UnsupportedOperationException();
    }

    @Override
    public String getTableName() {
      // this method should never be called
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Builds an instance from the Jackson-populated {@link ClusterTableJson}.
   */
  @Deprecated
  @JsonCreator
  static ClusterTable fromJson(ClusterTableJson json) {
    // A field missing from the JSON leaves its init bit set, so build throws BuildException naming
    // it.
    ClusterTableBuilder builder = ClusterTable.builder();
    if (json.cluster != null) {
      builder.setCluster(json.cluster);
    }
    if (json.tableName != null) {
      builder.setTableName2(json.tableName);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ClusterTableRef} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable ClusterTable instance
   */
  public static ClusterTable copyOf(ClusterTableRef instance) {
    // A ClusterTable is returned as is, without copying.
    if (instance instanceof ClusterTable) {
      return (ClusterTable) instance;
    }
    return ClusterTable.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ClusterTable ClusterTable}.
   * <pre>
   * ClusterTable.builder()
   *    .setCluster(String) // required {@link ClusterTableRef#getCluster() cluster}
   *    .setTableName2(String) // required {@link ClusterTableRef#getTableName() tableName}
   *    .build();
   * </pre>
   *
   * @return A new ClusterTable builder
   */
  public static ClusterTableBuilder builder() {
    return new ClusterTableBuilder();
  }

  /**
   * Builds instances of type {@link ClusterTable ClusterTable}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ClusterTableBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class ClusterTableBuilder {
    private static final long INIT_BIT_CLUSTER = 0x1L;
    private static final long INIT_BIT_TABLE_NAME = 0x2L;
    /**
     * One bit per required attribute, starting with both set; each setter clears its bit and build
     * needs 0. With only cluster set, initBits is 0x2 and the message lists [tableName].
     */
    private long initBits = 0x3L;

    @Nullable
    private String cluster;
    @Nullable
    private String tableName;

    private ClusterTableBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClusterTableRef} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ClusterTableBuilder from(ClusterTableRef instance) {
      // Calls the instance's getters, so a ClusterTableJson here throws
      // UnsupportedOperationException.
      Objects.requireNonNull(instance, "instance");
      setCluster(instance.getCluster());
      setTableName2(instance.getTableName());
      return this;
    }

    /**
     * Initializes the value for the {@link ClusterTableRef#getCluster() cluster} attribute.
     *
     * @param cluster The value for cluster
     * @return {@code this} builder for use in a chained invocation
     */
    public final ClusterTableBuilder setCluster(String cluster) {
      // Setting an attribute again just replaces the value; the bit stays cleared.
      this.cluster = Objects.requireNonNull(cluster, "cluster");
      initBits &= ~INIT_BIT_CLUSTER;
      return this;
    }

    /**
     * Initializes the value for the {@link ClusterTableRef#getTableName() tableName} attribute.
     *
     * @param tableName The value for tableName
     * @return {@code this} builder for use in a chained invocation
     */
    public final ClusterTableBuilder setTableName2(String tableName) {
      this.tableName = Objects.requireNonNull(tableName, "tableName");
      initBits &= ~INIT_BIT_TABLE_NAME;
      return this;
    }

    /**
     * Builds a new {@link ClusterTable ClusterTable}.
     *
     * @return An immutable instance of ClusterTable
     * @throws BuildException if any required attributes are missing
     */
    public ClusterTable build() throws BuildException {
      checkRequiredAttributes();
      // The builder keeps its values, so each further build returns a new, equal instance.
      return new ClusterTable(cluster, tableName);
    }

    private boolean clusterIsSet() {
      return (initBits & INIT_BIT_CLUSTER) == 0;
    }

    private boolean tableNameIsSet() {
      return (initBits & INIT_BIT_TABLE_NAME) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!clusterIsSet()) attributes.add("cluster");
      if (!tableNameIsSet()) attributes.add("tableName");
      return "Cannot build ClusterTable, some of required attributes are not set " + attributes;
    }
  }
}
