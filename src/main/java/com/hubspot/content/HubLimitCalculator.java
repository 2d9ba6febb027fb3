/*
 * Turns a hub's parcels into counters, one per limit id, using a limits snapshot. Parcels whose id
 * isn't a group in the snapshot are dropped. Limits whose section name is in COUNTED_NAMES are
 * skipped. The remaining parcel-limit pairs are grouped by limit id, and computeTotal reduces each
 * group to one value.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class HubLimitCalculator {
  private static final Logger LOG = LoggerFactory.getLogger(HubLimitCalculator.class);

  // limit names that are left out of the calculated counters
  static final Set<String> COUNTED_NAMES =
    Lists.newArrayList(
        LimitType.USERS,
        LimitType.KEYWORDS,
        LimitType.COMPETITORS,
        LimitType.PAGES,
        LimitType.CONTACTS,
        LimitType.EMAIL_SENDS
    ).stream()
     .map(LimitType::getName)
     .collect(Collectors.toSet());

  @Inject
  public HubLimitCalculator() {
  }

  /**
   * Matches against the names of the six listed limit types.
   */
  public boolean isCounted(String name) {
    return COUNTED_NAMES.contains(name);
  }

  public List<HubProtos.Counter> calculate(
      int hubId,
      List<HubProtos.ParcelEntry> parcels,
      ContentSchema2 limitsSnapshot) {
    // Read once so the lookup map isn't fetched again for each parcel.
    Map<Integer, Set<ParcelLimit>> permissionsByTarget = limitsSnapshot.permissionsByTarget();

    // Parcels with no permissions contribute nothing. sectionById(...).get() throws if a limit id
    // has no section in the snapshot.
    return parcels.stream()
        .filter(parcel -> limitsSnapshot.groupsById().containsKey(parcel.getParcelId()))
        .flatMap(
            parcel -> permissionsByTarget.getOrDefault(parcel.getParcelId(), Collections.emptySet()).stream()
                .filter(limit -> !isCounted(limitsSnapshot.sectionById(limit.getLimitId()).get().getName()))
                .map(limit -> new Pair2<>(parcel, limit))
        ).collect(Collectors.groupingBy(pair -> pair.getSecond().getLimitId()))
        .entrySet()
        .stream()
        .map((entry) -> {
          // The counter's name is looked up from the section again, the same way the filter did.
          int limitId = entry.getKey();
          int totalLimit = computeTotal(entry.getValue());

          return HubProtos.Counter.newBuilder()
              .setId(limitId)
              .setValue(totalLimit)
              .setName(limitsSnapshot.sectionById(limitId).get().getName())
              .build();
        }).collect(Collectors.toList());
  }

  /**
   * Only the pairs at the highest priority count. For example, with priorities 1 and 2, all
   * priority-1 pairs are ignored. A summable limit 10 at quantity 3 plus a summable 5 at quantity
   * 1 gives 35. Non-summable limits 20 and 50 give their maximum, 50. The total is 85.
   */
  private int computeTotal(List<Pair2<HubProtos.ParcelEntry, ParcelLimit>> rules) {
    // Only the rules with the highest priority are taken into account.
    int maxPriority = rules.stream().mapToInt(x -> x.getSecond().getPriority()).max().orElse(0);

    List<ParcelLimit> summable = new ArrayList<>();
    List<ParcelLimit> nonsummable = new ArrayList<>();
    rules.stream()
        .filter(pair -> pair.getSecond().getPriority() == maxPriority)
        .forEach(
            pair -> {
              ParcelLimit rule = pair.getSecond();
              if (rule.isSummable()) {
                // Summable limits scale with the parcel's quantity before they are added.
                summable.add(rule.withLimit(rule.getLimit() * pair.getFirst().getQuantity()));
              } else {
                // non-summable limits are not multiplied by quantity
                nonsummable.add(pair.getSecond());
              }
            }
        );

    // Total is the sum of all summable limits + the max of all non-summable limits
    int summableCount =
        summable.stream()
            .reduce((l, r) -> l.withLimit(l.getLimit() + r.getLimit()))
            .map(ParcelLimit::getLimit)
            .orElse(0);

    // Picks the largest non-summable limit; with equal limits either pick yields the same value.
    int nonSummableCount =
        nonsummable.stream()
            .reduce((l, r) -> l.getLimit() > r.getLimit() ? l : r)
            .map(ParcelLimit::getLimit).orElse(0);

    return summableCount + nonSummableCount;
  }
}
