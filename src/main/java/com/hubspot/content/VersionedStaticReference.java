/*
 * Names a set of weighted template paths in one project and version, and picks one path per key so
 * the same key always gets the same path. The constructor sorts the paths by weight and sums the
 * weights once. selectReference hashes the key into a point within that total and walks the sorted
 * list until the point is used up.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

public class VersionedStaticReference {
  /**
   * The hash serves only to spread keys evenly over the range.
   */
  private static final HashFunction HASH_FUNCTION = Hashing.md5();

  private final String project;
  private final String version;
  private final String name;
  private final Map<String, Double> paths;

  /**
   * Sorted ascending by weight, so lighter paths are consumed first during the walk.
   */
  private final List<Entry<String, Double>> sortedPaths;
  private final double totalWeight;

  @JsonCreator
  public VersionedStaticReference(@JsonProperty("project") String project,
                                  @JsonProperty("version") String version,
                                  @JsonProperty("paths") Map<String, Double> paths,
                                  @JsonProperty("name") String name) {
    // At least one path is required, otherwise IllegalArgumentException is thrown.
    Preconditions.checkArgument(!paths.isEmpty(), "Field 'paths' for versioned static reference cannot be empty.");

    this.name = name;
    this.project = project;
    this.version = version;
    this.paths = ImmutableMap.copyOf(paths);

    this.sortedPaths = paths.entrySet()
        .stream()
        .sorted(Comparator.comparing(Entry::getValue))
        .collect(Collectors.toList());
    this.totalWeight = paths.values().stream().collect(Collectors.summingDouble(Double::doubleValue));

  }

  public String getProject() {
    return this.project;
  }

  public String getVersion() {
    return this.version;
  }

  public Map<String, Double> getPaths() {
    return this.paths;
  }

  public String getName() {
    return this.name;
  }

  public TemplateReference selectReference(String key) {
    String selectedPath = null;

    // A single path needs no hashing and is chosen for every key.
    if (this.paths.size() == 1) {
      selectedPath = this.paths.keySet().iterator().next();
    } else {
      // Weighted pick: the key's hash maps to a point within the total weight
      double remaining = (Math.abs(HASH_FUNCTION.hashString(key, StandardCharsets.UTF_8).asInt()) /
                          (double)Integer.MAX_VALUE) * this.totalWeight;

      // Example: weights a=1 and b=3 give a total of 4. A hash fraction of 0.6 starts at 2.4,
      // drops to 1.4 after a, and falls below zero after b, so b is chosen. A fraction of 0.2
      // starts at 0.8 and ends on a.
      for (Entry<String, Double> e : this.sortedPaths) {
        selectedPath = e.getKey();
        remaining -= e.getValue();
        if (remaining <= 0) {
          break;
        }
      }
    }

    return referenceFor(selectedPath);
  }

  private TemplateReference referenceFor(String path) {
    return new TemplateReference(this.project,
                                 this.version,
                                 path);
  }

  /**
   * Wraps a plain reference as a single path with weight 1 and no name, so selectReference returns
   * an equal reference for any key.
   */
  public static VersionedStaticReference fromReference(TemplateReference reference) {
    return new VersionedStaticReference(reference.getProject(),
                                        reference.getVersion(),
                                        ImmutableMap.of(reference.getPath(), 1.0),
                                        null);
  }
}
