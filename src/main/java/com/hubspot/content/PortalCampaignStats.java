/*
 * Holds per-portal, per-campaign email counts: event counters, clicks per URL, drop events, nested
 * qualifier counts and unique link clicks, plus the latest event time and latest sent time.
 * Instances come from Jackson through the annotated constructor, from fromJson, or from the
 * shorter constructors. They are combined pairwise with merge or in bulk with mergeAll. writeJson
 * emits the counters, URL clicks, drop events, ids, an optional alert message and qualifier stats,
 * and first rewrites the sent counter in place. The constructors store the maps they are given, so
 * callers and this object share them.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.seventeen.common.base.Objects;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

/**
 * The campaign statistics for a particular portal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalCampaignStats {

  /**
   * The portal ID.
   */
  private final int portalId;

  /**
   * The campaign ID.
   */
  private long emailCampaignId;

  /**
   * A map of the campaign statistics - the count for each event type.
   */
  private final Map<String, Long> counters;

  /**
   * A map of the click counts for each URL.
   */
  private final Map<String, Long> urlClicks;

  /**
   * Counts of dropped events keyed by event name; summed key by key in merge and mergeAll and
   * written under dropEvents.
   */
  private final Map<String, Long> dropEvents;

  /**
   * A map of qualifier stats, where the key is the qualifier name, and the value is the map of the
   * counts for each qualifier value.
   */
  private final Map<String, Map<String, Long>> qualifierStats;

  /**
   * A collection of uniquely identified link clicks.
   */
  private final Collection<UniqueLinkClick> uniqueLinkClicks;

  /**
   * Latest event time. merge keeps the larger of the two, mergeAll leaves it at 0, and fromJson
   * sets 0 because writeJson does not write it.
   */
  private final long latestTimestamp;

  /**
   * When present, this feeds the alert check in getFireAlarmMessage. The shorter constructors,
   * merge, mergeAll and fromJson all leave it absent, so only the full constructor can set it.
   */
  private final Optional<Long> latestSentTimestamp;

  /**
   * Supplies fresh empty maps for drop events and qualifier stats; through the seven-argument
   * constructor the latest sent time is absent and unique link clicks are empty.
   */
  public PortalCampaignStats(int portalId, long emailCampaignId, Map<String, Long> counters,
      Map<String, Long> urlClicks, long latestTimestamp) {
    this(portalId, emailCampaignId, counters, urlClicks, Maps.<String, Long>newHashMap(),
        latestTimestamp, Maps.<String, Map<String, Long>>newHashMap());
  }

  /**
   * Jackson entry point. Counters are read from the fullCounters property, the same key writeJson
   * uses. Unique link clicks are read from the property spelled uniquelyIdentfiedLinkClicks. Every
   * argument is stored as given, with no copying or null checks.
   */
  @JsonCreator
  public PortalCampaignStats(
      @JsonProperty("portalId") int portalId,
      @JsonProperty("emailCampaignId") long emailCampaignId,
      @JsonProperty("fullCounters") Map<String, Long> counters,
      @JsonProperty("urlClicks") Map<String, Long> urlClicks,
      @JsonProperty("dropEvents") Map<String, Long> dropEvents,
      @JsonProperty("latestTimestamp") long latestTimestamp,
      @JsonProperty("latestSentTimestamp") Optional<Long> latestSentTimestamp,
      @JsonProperty("qualifierStats") Map<String, Map<String, Long>> qualifierStats,
      @JsonProperty("uniquelyIdentfiedLinkClicks") Collection<UniqueLinkClick> uniqueLinkClicks) {
    this.portalId = portalId;
    this.emailCampaignId = emailCampaignId;
    this.counters = counters;
    this.urlClicks = urlClicks;
    this.dropEvents = dropEvents;
    this.latestTimestamp = latestTimestamp;
    this.latestSentTimestamp = latestSentTimestamp;
    this.qualifierStats = qualifierStats;
    this.uniqueLinkClicks = uniqueLinkClicks;
  }

  /**
   * Defaults to no latest sent time, an empty qualifier map and an empty unique-click list.
   */
  public PortalCampaignStats(int portalId, long emailCampaignId, Map<String, Long> counters,
      Map<String, Long> urlClicks, Map<String, Long> dropEvents, long latestTimestamp) {
    this(portalId, emailCampaignId, counters, urlClicks, dropEvents, latestTimestamp,
        Optional.<Long>absent(), Maps.<String, Map<String, Long>>newHashMap(),
        Collections.<UniqueLinkClick>emptyList());
  }

  /**
   * Used by merge, mergeAll, fromJson and the five-argument constructor. It always leaves
   * latestSentTimestamp absent and uniqueLinkClicks empty.
   */
  public PortalCampaignStats(int portalId, long emailCampaignId, Map<String, Long> counters,
      Map<String, Long> urlClicks, Map<String, Long> dropEvents, long latestTimestamp,
      Map<String, Map<String, Long>> qualifierStats) {
    this(portalId, emailCampaignId, counters, urlClicks, dropEvents,
        latestTimestamp, Optional.<Long>absent(), qualifierStats,
        Collections.<UniqueLinkClick>emptyList());
  }

  /**
   * The unique clicks are labelled uniquelyIdentifiedUrlClicks here, which differs from the JSON
   * property name the creator reads.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("portalId", portalId)
        .add("emailCampaignId", emailCampaignId)
        .add("counters", counters)
        .add("urlClicks", urlClicks)
        .add("dropEvents", dropEvents)
        .add("qualifierStats", qualifierStats)
        .add("uniquelyIdentifiedUrlClicks", uniqueLinkClicks)
        .add("latestTimestamp", latestTimestamp)
        .add("latestSentTimestamp", latestSentTimestamp)
        .toString();
  }

  /**
   * Changes this instance and returns it rather than a copy; emailCampaignId is the only field
   * that can change after construction. StatsPage.remapCampaignIds uses this to relabel a freshly
   * merged stat.
   */
  public PortalCampaignStats withEmailCampaignId(long emailCampaignId) {
    this.emailCampaignId = emailCampaignId;
    return this;
  }

  public int getPortalId() {
    return portalId;
  }

  public long getEmailCampaignId() {
    return emailCampaignId;
  }

  public Map<String, Long> getUrlClicks() {
    return urlClicks;
  }

  public Map<String, Long> getCounters() {
    return counters;
  }

  /**
   * Returns the same map as getCounters, under the fullCounters name that the JSON creator reads.
   */
  public Map<String, Long> getFullCounters() {
    return counters;
  }

  public Map<String, Long> getDropEvents() {
    return dropEvents;
  }

  public Map<String, Map<String, Long>> getQualifierStats() {
    return qualifierStats;
  }

  public Collection<UniqueLinkClick> getUniqueLinkClicks() {
    return uniqueLinkClicks;
  }

  /**
   * Adds up every URL click count; for example, clicks of 3 and 4 on two URLs give 7. The empty
   * check is only a shortcut, since the loop would also give 0.
   */
  public Long getTotalUrlClicks() {
    Map<String, Long> urlClicksMap = this.getUrlClicks();
    if (urlClicksMap.isEmpty()) {
      return 0L;
    }
    Long urlClicksTotal = 0L;
    for (String key : urlClicksMap.keySet()) {
      urlClicksTotal += urlClicksMap.get(key);
    }
    return urlClicksTotal;
  }

  /**
   * Returns a new stat whose counters, URL clicks, drop events and qualifier counts are key-by-key
   * sums of both sides. For example, counters {sent:5} and {sent:2, open:1} give {sent:7, open:1}.
   * The precondition rejects a null argument or a different portal id. The result keeps this
   * stat's campaign id and the larger latest timestamp, and drops latestSentTimestamp and unique
   * link clicks.
   */
  public PortalCampaignStats merge(PortalCampaignStats that) {
    com.google.seventeen.common.base.Preconditions.checkNotNull(that, "Stat cannot be null");
    com.google.seventeen.common.base.Preconditions.checkArgument(this.portalId == that.portalId,
        "Cannot merge stats with portalId=%s with campaign with portalId=%s",
        this.portalId, that.portalId);

    // Sums go into a copy, so this object's counters map is not changed; the same holds for the
    // next two maps.
    Map<String, Long> combinedCounters = new HashMap<String, Long>(counters);
    for (Entry<String, Long> counter : that.counters.entrySet()) {
      if (combinedCounters.containsKey(counter.getKey())) {
        Long val = combinedCounters.get(counter.getKey());
        Long thatVal = counter.getValue();
        combinedCounters.put(counter.getKey(), val + thatVal);
      } else {
        combinedCounters.put(counter.getKey(), counter.getValue());
      }
    }

    Map<String, Long> combinedUrlClicks = new HashMap<String, Long>(urlClicks);
    for (Entry<String, Long> counter : that.urlClicks.entrySet()) {
      if (combinedUrlClicks.containsKey(counter.getKey())) {
        Long val = combinedUrlClicks.get(counter.getKey());
        Long thatVal = counter.getValue();
        combinedUrlClicks.put(counter.getKey(), val + thatVal);
      } else {
        combinedUrlClicks.put(counter.getKey(), counter.getValue());
      }
    }

    Map<String, Long> combinedDropEvents = new HashMap<String, Long>(dropEvents);
    for (Entry<String, Long> counter : that.dropEvents.entrySet()) {
      if (combinedDropEvents.containsKey(counter.getKey())) {
        combinedDropEvents.put(counter.getKey(), counter.getValue() + combinedDropEvents.get(
            counter.getKey()));
      } else {
        combinedDropEvents.put(counter.getKey(), counter.getValue());
      }
    }

    // Shallow copy: qualifiers present only in this stat keep this object's inner maps, so the
    // result shares them.
    Map<String, Map<String, Long>> combinedQualifierStats = Maps.newHashMap(qualifierStats);
    for (Entry<String, Map<String, Long>> qualifierEntry : that.qualifierStats.entrySet()) {
      if (!combinedQualifierStats.containsKey(qualifierEntry.getKey())) {
        combinedQualifierStats.put(qualifierEntry.getKey(), Maps.<String, Long>newHashMap());
      } else {
        // The inner map is replaced with a copy before the sums below are added, so this object's
        // qualifier counts stay as they were.
        combinedQualifierStats.put(qualifierEntry.getKey(),
            Maps.<String, Long>newHashMap(combinedQualifierStats.get(qualifierEntry.getKey())));
      }

      Map<String, Long> combinedQualifierCounters = combinedQualifierStats.get(
          qualifierEntry.getKey());
      for (Entry<String, Long> qualifierCounterEntry : qualifierEntry.getValue().entrySet()) {
        if (combinedQualifierCounters.containsKey(qualifierCounterEntry.getKey())) {
          combinedQualifierCounters.put(qualifierCounterEntry.getKey(),
              qualifierCounterEntry.getValue() + combinedQualifierCounters.get(
                  qualifierCounterEntry.getKey()));
        } else {
          combinedQualifierCounters.put(qualifierCounterEntry.getKey(),
              qualifierCounterEntry.getValue());
        }
      }
    }

    // The seven-argument constructor leaves latestSentTimestamp absent and uniqueLinkClicks empty
    // in the result.
    return new PortalCampaignStats(
        portalId,
        emailCampaignId,
        combinedCounters,
        combinedUrlClicks,
        combinedDropEvents,
        Math.max(latestTimestamp, that.getLatestTimestamp()),
        combinedQualifierStats);
  }

  /**
   * Merge a list of {@link PortalCampaignStats} together into a single
   * object.
   *
   * @param statsList - the list of stats to merge.
   * @return a single merged {@code PortalCampaignStats} object.
   */
  public static PortalCampaignStats mergeAll(Iterable<PortalCampaignStats> statsList) {
    // Starts from an empty stat with portal id 0, campaign id 0 and timestamp 0. The result keeps
    // all three: unlike merge, no portal check is made and none of them is taken from the inputs.
    // An empty iterable returns this empty stat.
    PortalCampaignStats mergedStats = new PortalCampaignStats(
        0,
        0L,
        Maps.<String, Long>newHashMap(),
        Maps.<String, Long>newHashMap(),
        Maps.<String, Long>newHashMap(),
        0L,
        Maps.<String, Map<String, Long>>newHashMap()
    );

    // Qualifier counts are gathered per qualifier name in MergingLongMap instances and only turned
    // into plain maps after all inputs are read.
    Map<String, MergingLongMap<String>> qualifierCounts = Maps.newHashMap();

    for (PortalCampaignStats stats : statsList) {
      // A missing key starts at 0. For example, counters {open:1} followed by {open:2, sent:3}
      // accumulate to {open:3, sent:3}.
      for (Entry<String, Long> counterEntry : stats.counters.entrySet()) {
        mergedStats.counters.put(
            counterEntry.getKey(),
            Objects.firstNonNull(mergedStats.counters.get(counterEntry.getKey()), 0L) + counterEntry.getValue()
        );
      }

      for (Entry<String, Long> urlClickEntry : stats.urlClicks.entrySet()) {
        mergedStats.urlClicks.put(
            urlClickEntry.getKey(),
            Objects.firstNonNull(mergedStats.urlClicks.get(urlClickEntry.getKey()), 0L) + urlClickEntry.getValue()
        );
      }

      for (Entry<String, Long> dropEventEntry : stats.dropEvents.entrySet()) {
        mergedStats.dropEvents.put(
            dropEventEntry.getKey(),
            Objects.firstNonNull(mergedStats.dropEvents.get(dropEventEntry.getKey()), 0L) + dropEventEntry.getValue()
        );
      }

      for (Entry<String, Map<String, Long>> qualifierStatsEntry : stats.qualifierStats.entrySet()) {
        if (!qualifierCounts.containsKey(qualifierStatsEntry.getKey())) {
          qualifierCounts.put(qualifierStatsEntry.getKey(), new MergingLongMap<String>());
        }

        MergingLongMap<String> mergingLongMap = qualifierCounts.get(qualifierStatsEntry.getKey());

        for (Entry<String, Long> qualifierEntry : qualifierStatsEntry.getValue().entrySet()) {
          mergingLongMap.add(qualifierEntry.getKey(), qualifierEntry.getValue());
        }
      }
    }


    // The getter returns the result's own map, so these puts fill the returned stat directly.
    for (Entry<String, MergingLongMap<String>> qualifierMapEntry : qualifierCounts.entrySet()) {
      mergedStats.getQualifierStats().put(qualifierMapEntry.getKey(),
          qualifierMapEntry.getValue().toMap());
    }

    return mergedStats;
  }

  /**
   * Varargs form of the iterable overload; calling it with no arguments gives the all-zero empty
   * stat.
   */
  public static PortalCampaignStats mergeAll(PortalCampaignStats... statsList) {
    return mergeAll(Arrays.asList(statsList));
  }

  /**
   * Writes fields into an object that the caller has already opened and will close;
   * StatsPage.toJson wraps each stat this way. The latest timestamps and unique link clicks are
   * not written, which is why fromJson cannot restore them.
   */
  public void writeJson(JsonContextBuilder jsonWriter) {
    //full counters
    jsonWriter.beginObjectField("fullCounters");
    //when we have sent and delivered counters, we should change the meaning of sent counter to
    //account value of delivered counter as well
    if (counters.get("sent") != null && counters.get("delivered") != null) {
      // The original sent value is saved as actually-sent only once. Writing the same stat again
      // therefore keeps the first value rather than the already raised one.
      if (!counters.containsKey("actually-sent")) {
        counters.put("actually-sent", counters.get("sent"));
      }
      // Example: sent 10 and delivered 12 give actually-sent 10 and sent 12. Sent 12 and delivered
      // 10 leave sent at 12, with actually-sent 12.
      counters.put("sent", Math.max(counters.get("sent"), counters.get("delivered")));
    }
    for (Map.Entry<String, Long> entry : counters.entrySet()) {
      jsonWriter.writeLongField(entry.getKey(), entry.getValue());
    }
    jsonWriter.endObject();

    //urlClicks
    jsonWriter.beginObjectField("urlClicks");
    for (Map.Entry<String, Long> entry : urlClicks.entrySet()) {
      jsonWriter.writeLongField(entry.getKey(), entry.getValue());
    }
    jsonWriter.endObject();

    //dropEvents
    jsonWriter.beginObjectField("dropEvents");
    for (Entry<String, Long> entry : dropEvents.entrySet()) {
      jsonWriter.writeLongField(entry.getKey(), entry.getValue());
    }
    jsonWriter.endObject();

    jsonWriter.writeLongField("emailCampaignId", emailCampaignId);
    jsonWriter.writeIntField("portalId", portalId);

    // Emitted only when getFireAlarmMessage finds that every alert condition holds.
    Optional<String> message = getFireAlarmMessage();
    if (message.isPresent()) {
      jsonWriter.writeStringField("message", message.get());
    }

    // One nested object per qualifier name, each holding a long field for every qualifier value.
    jsonWriter.beginObjectField("qualifierStats");
    for (Entry<String, Map<String, Long>> qualifierStats : this.qualifierStats.entrySet()) {
      jsonWriter.beginObjectField(qualifierStats.getKey());

      for (Entry<String, Long> qualifierCount : qualifierStats.getValue().entrySet()) {
        jsonWriter.writeLongField(qualifierCount.getKey(), qualifierCount.getValue());
      }
      jsonWriter.endObject();
    }
    jsonWriter.endObject();
  }

  /**
   * Reads the layout that writeJson produces. portalId, emailCampaignId and the four map objects
   * must all be present, because get returns null for a missing key and the next call on it would
   * throw. The latest timestamp becomes 0, and the latest sent time and unique clicks are left
   * empty. Counters come back as written, including any actually-sent entry and the raised sent
   * value.
   */
  public static PortalCampaignStats fromJson(JsonNode jsonNode) {
    int portalId = jsonNode.get("portalId").intValue();
    long emailCampaignId = jsonNode.get("emailCampaignId").longValue();

    Optional<String> message = Optional.absent();
    if (jsonNode.has("message")) {
      message = Optional.of(jsonNode.get("message").textValue());
    }

    Map<String, Long> counters = Maps.newHashMap();
    JsonNode fullCountersNode = jsonNode.get("fullCounters");
    for (Iterator<String> countersIterator = fullCountersNode.fieldNames(); countersIterator.hasNext(); ) {
      String name = countersIterator.next();
      counters.put(name, fullCountersNode.get(name).longValue());
    }

    Map<String, Long> urlClicks = Maps.newHashMap();
    JsonNode urlClicksNode = jsonNode.get("urlClicks");
    for (Iterator<String> urlClicksIterator = urlClicksNode.fieldNames(); urlClicksIterator.hasNext(); ) {
      String url = urlClicksIterator.next();
      urlClicks.put(url, urlClicksNode.get(url).longValue());
    }

    Map<String, Long> dropEvents = Maps.newHashMap();
    JsonNode dropEventsNode = jsonNode.get("dropEvents");
    for (Iterator<String> dropEventsIterator = dropEventsNode.fieldNames(); dropEventsIterator.hasNext(); ) {
      String eventName = dropEventsIterator.next();
      dropEvents.put(eventName, dropEventsNode.get(eventName).longValue());
    }

    Map<String, Map<String, Long>> qualifierStats = Maps.newHashMap();
    JsonNode qualifierStatsNode = jsonNode.get("qualifierStats");
    // Each qualifier becomes its own fresh counter map, built from that qualifier's field names
    // and long values.
    for (Iterator<String> qualifierNames = qualifierStatsNode.fieldNames(); qualifierNames.hasNext(); ) {
      Map<String, Long> countersMap = Maps.newHashMap();

      String qualifierName = qualifierNames.next();
      JsonNode qualifierCounterStats = qualifierStatsNode.get(qualifierName);

      Iterator<String> qualifierCounterNames = qualifierCounterStats.fieldNames();
      while (qualifierCounterNames.hasNext()) {
        String qualifierCounterName = qualifierCounterNames.next();
        Long counterValue = qualifierCounterStats.get(qualifierCounterName).longValue();
        countersMap.put(qualifierCounterName, counterValue);
      }
      qualifierStats.put(qualifierName, countersMap);
    }

    return new PortalCampaignStats(portalId, emailCampaignId, counters,
        urlClicks, dropEvents, 0, qualifierStats);
  }

  /**
   * Returns the configured alert text only when four checks all pass: the feature flag is on, a
   * latest sent time exists, it is at least the threshold age, and the share of sent mail with no
   * bounce, delivery or MTA drop exceeds the ratio threshold. Settings are read from the bootstrap
   * properties on every call, and missing counters count as 0.
   */
  private Optional<String> getFireAlarmMessage() {
    final ConfigSource config = ZkBootstrap.getBootstrapProperties();

    boolean isEnabled = config.getBoolean("email.firealarm.enabled");
    if (!isEnabled || !latestSentTimestamp.isPresent()) {
      return Optional.absent();
    }

    // Elapsed time is in milliseconds while the threshold is configured in seconds, hence the
    // conversion below; a threshold of 3600 means 3,600,000 ms.
    long timeSinceSentInMillis =
        System.currentTimeMillis() - latestSentTimestamp.get();
    long timeThresholdInSeconds = config.getLong("email.firealarm.time.threshold.seconds");
    if (timeSinceSentInMillis < TimeUnit.SECONDS.toMillis(timeThresholdInSeconds)) {
      return Optional.absent();
    }

    long sent = Objects.firstNonNull(counters.get("sent"), 0L);
    long delivered = Objects.firstNonNull(counters.get("delivered"), 0L);
    long bounce = Objects.firstNonNull(counters.get("bounce"), 0L);
    long mtaDrop = Objects.firstNonNull(counters.get("mta_dropped"), 0L);

    // Guards the division below against a zero divisor.
    if (sent == 0L) {
      return Optional.absent();
    }

    // Example: sent 100, delivered 80, bounce 5 and mta_dropped 5 leave 10 unaccounted, a ratio of
    // 0.1, which fires only if the threshold is below 0.1.
    double ratioEvents = (double) (sent - bounce - delivered - mtaDrop) / (double) sent;
    double ratioThreshold = config.getDouble("email.firealarm.event.threshold");
    if (ratioEvents > ratioThreshold) {
      String message = config.getString("email.firealarm.event.message");
      // fromNullable gives absent when no message text is configured.
      return Optional.fromNullable(message);
    }
    return Optional.absent();
  }

  /**
   * Looks the counter up by the lower-cased toString of the event type, so a type printing as SENT
   * reads the sent key. It returns null when that counter is missing.
   */
  public Long getCounter(EventType e) {
    return counters.get(e.toString().toLowerCase());
  }

  public long getLatestTimestamp() {
    return latestTimestamp;
  }

  public Optional<Long> getLatestSentTimestamp() {
    return latestSentTimestamp;
  }
}
