package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.hubspot.content.SettingsProtos.SettingsQuery;

/**
 * Paged query over the settings rows.
 */
public class PrefixedSettingsQuery extends PagedQuery {
  /**
   * Build a prefixed query
   */
  public PrefixedSettingsQuery(String column, Optional limit) {
    super(column, limit);
  }

  @Override
  public Iterable toKeys(Object trials) {
    return partitionKeys((SettingsQuery) trials);
  }

  /**
   * An id targets a single hub partition; for example, id 42 gives hub-42. Otherwise all rows
   * share the settings partition.
   */
  public Iterable<String> partitionKeys(SettingsQuery query) {
    if (query.hasId()) {
      return Lists.newArrayList("hub-" + query.getId());
    }

    return Lists.newArrayList("settings");
  }

  @Override
  public boolean shouldSkip(Object trials) {
    return !isFullyBounded((SettingsQuery) trials);
  }

  public boolean isFullyBounded(SettingsQuery query) {
    // Bounded only when both ends are set. Either one alone leaves the range open.
    return query.hasStartKey() && query.hasEndKey();
  }

  @Override
  public Object normalize(Object trials) {
    return applyLimit((SettingsQuery) trials);
  }

  public SettingsQuery applyLimit(SettingsQuery query) {
    SettingsQuery.Builder builder = query.toBuilder();

    // Exclude the start key if it isn't set
    if (!query.hasStartKey()) {
      builder.setStartInclusive(false);
    }

    // Default the offset to 0
    if (!query.hasOffset()) {
      builder.setOffset(0);
    }

    // If we have a specified limit and either
    //   a) the user already sent a length
    //   OR
    //   b) there isn't a specific key or id we're looking for
    // then we add a length constraint
    if (this.limit.isPresent()) {
      // The limit must hold an Integer. A requested length is capped, so limit 100 with length 500
      // gives 100.
      if (query.hasLength()) {
        builder.setLength(
              Math.min(query.getLength(), (Integer) this.limit.get()));
      } else if (!query.hasKey() && !query.hasId()) {
          builder.setLength((Integer) this.limit.get());
      }
    }

    return builder.build();
  }
}
