/*
 * Defines the input for an aggregated send stats query: a map of send keys to values, a required
 * millisecond time range, the response types (empty by default) and a limit (100 by default).
 * AggregatedSendStatsQuery implements it, reaches these defaults through super calls, and runs
 * check through validated after every build and with-copy. getSendKeySet is derived from the map's
 * keys.
 */
package com.hubspot.content;

import com.google.twenty.common.collect.ImmutableSet;
import com.google.twenty.common.collect.Sets;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.immutables.value.Value;

/**
 * Defines input for querying on aggregated send stats
 */
@Value.Immutable
@ImmutableStyle
public interface AggregatedSendStatsQuerySpec {
  Map<SendKey, String> getKeySet();
  long getStartTimeMillis();
  long getEndTimeMillis();

  /**
   * Set of {@code ResponseType}s to return in response.
   */
  @Value.Default
  default Set<BounceTypes.BounceCategory.ResponseType> getResponseTypes() {
    return Collections.emptySet();
  }

  /**
   * @return maximum number of entries to return in response. Defaults to {@code 100}.
   */
  @Value.Default
  default int getLimit() {
    return 100;
  }

  @Value.Check
  default void check() {
    Preconditions2.checkArgument(getStartTimeMillis() >= 0, "'startTimeMillis' %s must not be negative", getStartTimeMillis());
    // Equal bounds fail too, so the range can never be empty; start 1000 with end 1000 is
    // rejected.
    Preconditions2.checkArgument(getStartTimeMillis() < getEndTimeMillis(), "'startTimeMillis' %s must be less than 'endTimeMillis' %s", getStartTimeMillis(), getEndTimeMillis());
    Preconditions2.checkArgument(getLimit() >= 0, "'limit' %s must not be negative", getLimit());
  }

  /**
   * {@code SendKeySet} describing {@code getKeySet().keySet()} entries.
   */
  @Value.Derived
  default SendKeySet getSendKeySet() {
    ImmutableSet<SendKey> keySet = Sets.immutableEnumSet(getKeySet().keySet());
    return Preconditions2.getOptionalOrNotFoundFormatted(SendKeySet.fromSet(keySet), "No SendKeySet found containing SendKeys %s", keySet);
  }

  /**
   * The generated class leaves this out of its fields, equals, hashCode and toString.
   */
  @Value.Auxiliary
  default byte[][] getKeySetBytes() {
    final Map<SendKey, String> keySet = getKeySet();
    // Holds one encoded row per map entry, filled in the map's iteration order.
    final byte[][] result = new byte[keySet.size()][];
    int i = 0;
    for (Map.Entry<SendKey, String> entry : keySet.entrySet()) {
      result[i] = entry.getKey().toBytes(entry.getValue());
      i++;
    }
    return result;
  }
}
