/*
 * Normalizes hub queries so that equivalent ones serialize alike. It also decides which queries
 * bypass the cache and maps each query to a namespace key, split the same way as
 * HubGenerationProvider. The typed methods do the work; the Object overrides cast and delegate for
 * PagedQuery, and throw ClassCastException on any other type.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import org.apache.commons.lang.StringUtils;

public class HubIdsQuerySpec extends PagedQuery<HubProtos.HubQuery> {
  public HubIdsQuerySpec(String type, Optional<Integer> limit) {
    super(type, limit);
  }

  /**
   * For ids [42] this gives ["hub-42"]; for [] or [1, 2] it gives ["hubs"].
   */
  public Iterable<String> toKeys(HubProtos.HubQuery query) {
    // if the hub has a single id in it's query, we use a different namespace for it
    if (query.getIdsCount() == 1) {
      return Lists.newArrayList(
          "hub-" + query.getIds(0)
      );
    } else {
      return Lists.newArrayList(
          "hubs"
      );
    }
  }

  public boolean shouldSkip(HubProtos.HubQuery query) {
    // Only an explicit true skips; an unset flag does not.
    return query.hasSkipCache() && query.getSkipCache();
  }

  public HubProtos.HubQuery normalize(HubProtos.HubQuery untrimmed) {
    // Edits go into a builder copy, while all checks read the untouched input.
    HubProtos.HubQuery.Builder query = untrimmed.toBuilder();

    // An explicit false makes an unset flag and a false flag normalize to the same message.
    if (!untrimmed.hasSkipCache()) {
      query.setSkipCache(false);
    }

    // trim whitespace
    if (untrimmed.hasName()) {
      // A blank value is cleared rather than kept, so " " and an unset name normalize alike, while
      // " acme " becomes "acme". Domain, email and tag follow the same rule.
      if (StringUtils.isBlank(untrimmed.getName())) {
        query.clearName();
      } else {
        query.setName(untrimmed.getName().trim());
      }
    }

    if (untrimmed.hasDomain()) {
      if (StringUtils.isBlank(untrimmed.getDomain())) {
        query.clearDomain();
      } else {
        query.setDomain(untrimmed.getDomain().trim());
      }
    }

    if (untrimmed.hasEmail()) {
      if (StringUtils.isBlank(untrimmed.getEmail())) {
        query.clearEmail();
      } else {
        query.setEmail(untrimmed.getEmail().trim());
      }
    }

    if (untrimmed.hasTag()) {
      if (StringUtils.isBlank(untrimmed.getTag())) {
        query.clearTag();
      } else {
        query.setTag(untrimmed.getTag().trim());
      }
    }

    // a missing offset is treated as offset 0
    if (!untrimmed.hasOffset()) {
      query.setOffset(0);
    }

    // cap the length at the configured limit
    if (limit.isPresent()) {
      // With a limit of 100: length 250 becomes 100, length 20 stays 20, and no length becomes
      // 100. With no limit, the length is left as given or unset.
      if (untrimmed.hasLength()) {
        query.setLength(Math.min(untrimmed.getLength(), limit.get()));
      } else {
        query.setLength(limit.get());
      }
    }


    return query.build();
  }

  @Override
  public Object normalize(Object query) {
    return normalize((HubProtos.HubQuery) query);
  }

  @Override
  public boolean shouldSkip(Object query) {
    return shouldSkip((HubProtos.HubQuery) query);
  }

  @Override
  public Iterable toKeys(Object query) {
    return toKeys((HubProtos.HubQuery) query);
  }
}
