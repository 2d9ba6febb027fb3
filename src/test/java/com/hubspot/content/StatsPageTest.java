/*
 * Checks that remapping a page's campaign ids turns one stat into one copy per new campaign id,
 * each carrying the same counters.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class StatsPageTest {

  @Test
  public void aStatMappedToTwoCampaignsIsListedOnceUnderEach() {
    PortalCampaignStats stat = new PortalCampaignStats(53, 1L, ImmutableMap.of("open", 3L), ImmutableMap.of(), 100L);
    StatsPage page = new StatsPage(Collections.singletonList(stat), false);

    // The multimap sends campaign 1 to both 10 and 20.
    List<PortalCampaignStats> remapped = page.remapCampaignIds(ImmutableListMultimap.of(1L, 10L, 1L, 20L)).getStats();

    // The copies come out with 20 before 10, the reverse of the multimap's order.
    assertEquals(Arrays.asList(20L, 10L), remapped.stream().map(PortalCampaignStats::getEmailCampaignId).collect(Collectors.toList()));
    assertEquals(3L, (long) remapped.get(1).getCounters().get("open"));
    // The original stat still has campaign 1, so remapping builds new stats instead of changing
    // the old one.
    assertEquals(1L, stat.getEmailCampaignId());
  }
}
