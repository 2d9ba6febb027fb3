package com.hubspot.content;

import com.google.common.collect.Ordering;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ClickEvent implements Comparable {

  abstract public long getTimestamp();
  // Hopefully delay will always be set, but if it's not, use timestamp instead.
  abstract public Optional<Long> getDelay();
  abstract public String getIpAddress();
  abstract public String getUserAgent();
  abstract public String getUrl();
  abstract public String getCampaignId();
  abstract public String getProfileId();

  @Value.Derived
  public Optional<Long> getDelayMillis() {
    // Delay minus timestamp. For example, delay 1,000,500 and timestamp 1,000,000 give 500. Empty
    // when there is no delay.
    return getDelay().map(x -> x - getTimestamp());
  }

  /**
   * Compare ClickEvents by delay, missing delays last.
   * When neither has a delay, compare by timestamp instead.
   */
  public int compareByDelayThenTimestamp(ClickEvent other) {
    // Only when both delays are missing do timestamps decide. If one is missing, nullsLast puts it
    // after the other. Equal present delays compare as 0 whatever their timestamps.
    if (!getDelayMillis().isPresent() && !other.getDelayMillis().isPresent()) {
      return Long.compare( getTimestamp(),other.getTimestamp());
    }
    return Ordering.natural()
        .nullsLast()
        .compare(getDelayMillis().orElse(null),
                                    other.getDelayMillis().orElse(null));
  }

  /**
   * Throws ClassCastException for anything other than ClickEvent.
   */
  @Override
  public int compareTo(Object other) {
    return compareByDelayThenTimestamp((ClickEvent)other);
  }
}
