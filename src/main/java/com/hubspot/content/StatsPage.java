/*
 * One page of campaign stats, with a flag for further pages and an optional offset. toJson writes
 * each stat through PortalCampaignStats.writeJson inside its own object and appends paging fields.
 * remapCampaignIds builds a new page with the stats filed under replacement campaign ids.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;

import java.util.List;
import java.util.SortedMap;

public class StatsPage {

  private final List<PortalCampaignStats> stats;
  private final boolean hasMore;
  /**
   * Boxed so it can be null; the two-argument constructor and remapCampaignIds leave it null, and
   * toJson skips it then.
   */
  private final Integer offset;

  @JsonCreator
  public StatsPage(@JsonProperty("stats") List<PortalCampaignStats> stats,
                   @JsonProperty("hasMore") boolean hasMore,
                   @JsonProperty("offset") Integer offset) {
    this.stats = stats;
    this.hasMore = hasMore;
    this.offset = offset;
  }

  public StatsPage(List<PortalCampaignStats> stats, boolean hasMore) {
    this(stats, hasMore, null);
  }

  public List<PortalCampaignStats> getStats() {
    return stats;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  /**
   * Calling writeJson on each stat rewrites that stat's counters map, so serializing changes the
   * listed stats' sent values.
   */
  public String toJson() {
    JsonContextBuilder jsonWriter = new JsonContextBuilder();

    jsonWriter.startObject();
    jsonWriter.beginArrayField("stats");

    for (PortalCampaignStats stat : getStats()) {
      jsonWriter.startObject();
      stat.writeJson(jsonWriter);
      jsonWriter.endObject();
    }

    jsonWriter.endArray();
    jsonWriter.writeBooleanField("hasMore", hasMore);
    if (hasMore && !stats.isEmpty()) {
      // The paging cursor is the last stat's campaign id; for example, stats for campaigns 30, 20
      // and 10 with more pages give 10. It is left out when the list is empty.
      jsonWriter.writeLongField("emailCampaignIdOffset", stats.get(stats.size() - 1).getEmailCampaignId());
    }
    if (offset != null) {
      jsonWriter.writeIntField("offset", offset);
    }

    jsonWriter.endObject();
    return jsonWriter.asString();
  }

  /**
   * Re-keys each stat under every campaign id it maps to, merging stats that land on the same id;
   * ids with no mapping are dropped. The result is sorted by campaign id, highest first, and
   * carries no offset. Each entry is a new stat, so the stats of this page keep their campaign
   * ids.
   */
  public StatsPage remapCampaignIds(Multimap<Long, Long> campaignIdMap) {
    SortedMap<Long, PortalCampaignStats> newStats = Maps.newTreeMap(Ordering.natural().reverse());

    for (PortalCampaignStats originalStat : stats) {
      for (long campaignId : campaignIdMap.get(originalStat.getEmailCampaignId())) {
        if (newStats.containsKey(campaignId)) {
          // merge keeps originalStat's campaign id, so the result is relabeled; the merged entry
          // also loses its latest sent time and unique link clicks.
          PortalCampaignStats stat = originalStat.merge(newStats.get(campaignId));
          newStats.put(campaignId, stat.withEmailCampaignId(campaignId));
        } else {
          // The first stat for this id: a new object built over originalStat's own maps, so the
          // two share them.
          newStats.put(campaignId, new PortalCampaignStats(originalStat.getPortalId(), campaignId,
              originalStat.getCounters(), originalStat.getUrlClicks(), originalStat.getDropEvents(),
              originalStat.getLatestTimestamp(), originalStat.getLatestSentTimestamp(),
              originalStat.getQualifierStats(), originalStat.getUniqueLinkClicks()));
        }
      }
    }

    return new StatsPage(Lists.newArrayList(newStats.values()), this.hasMore);
  }

}
