/*
 * Immutable value naming which cluster takes writes, which serves stale reads and whether the
 * setup is read-only, read from JSON by Jackson. Equality covers all three fields, so holders and
 * routers detect any configuration change with equals. An instance with neither cluster set counts
 * as empty, which ZkRoutingConnection treats as using its own default cluster for both roles.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.Objects;
import java.util.Optional;

public class ClusterConfiguration {

  private final boolean readOnly;
  private final Optional<String> writableCluster;
  private final Optional<String> staleReadOnlyCluster;

  /**
   * Jackson calls this constructor; the writable cluster is read from the JSON key
   * "writeableCluster".
   */
  @JsonCreator
  public ClusterConfiguration(
    @JsonProperty("readOnly") boolean readOnly,
    @JsonProperty("writeableCluster") Optional<String> writableCluster,
    @JsonProperty("staleReadOnlyCluster") Optional<String> staleReadOnlyCluster
  ) {
    this.readOnly = readOnly;
    this.writableCluster = writableCluster;
    this.staleReadOnlyCluster = staleReadOnlyCluster;

    // Runs after the fields are assigned because isEmpty reads them. Two absent values compare
    // equal, so the empty case is exempted; otherwise equal values such as writable "a" and stale
    // "a" raise IllegalArgumentException, while one present and one absent always pass.
    Preconditions.checkArgument(isEmpty() || !Objects.equals(writableCluster, staleReadOnlyCluster),
        "Both writable and stale read-only clusters are the same! Make the stale read-only one absent or don't specify either. (writable=%s, stale read only=%s, readOnly=%s)", writableCluster, staleReadOnlyCluster, readOnly);
  }

  @JsonIgnore
  public boolean isEmpty() {
    return !writableCluster.isPresent() && !staleReadOnlyCluster.isPresent();
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public Optional<String> getWritableCluster() {
    return writableCluster;
  }

  public Optional<String> getStaleReadOnlyCluster() {
    return staleReadOnlyCluster;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterConfiguration that = (ClusterConfiguration) o;
    // readOnly is boxed for Objects.equals, and the Optionals compare by content, so two instances
    // parsed from the same JSON are equal.
    return Objects.equals(readOnly, that.readOnly)
        && Objects.equals(writableCluster, that.writableCluster)
        && Objects.equals(staleReadOnlyCluster, that.staleReadOnlyCluster);
  }

  @Override
  public int hashCode() {
    return Objects.hash(readOnly, writableCluster, staleReadOnlyCluster);
  }

  @Override
  public String toString() {
    return "ClusterConfiguration{" +
      "readOnly=" +
      readOnly +
      ", writableCluster=" +
      writableCluster +
      ", staleReadOnlyCluster=" +
      staleReadOnlyCluster +
      '}';
  }
}
