/*
 * Holds one value from a source and fetches it again once it is older than maxAge, keeping the
 * last good value if a fetch fails. While the value is fresh, get() reads it without a lock. The
 * stale path takes the instance lock and checks again, so concurrent callers cause a single fetch.
 */
package com.hubspot.content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshingValueHolder <ValueType> implements ValueSource<ValueType> {
  private static final Logger LOG = LoggerFactory.getLogger(RefreshingValueHolder.class);

  private final ValueSource<ValueType> sourceFetcher;
  private final LongDuration maxAge;

  private volatile long lastRefreshMillis;
  private volatile ValueType value;

  public RefreshingValueHolder(
      ValueSource<ValueType> sourceFetcher,
      LongDuration maxAge) {
    this.sourceFetcher = sourceFetcher;
    this.maxAge = maxAge;
    // A timestamp of 0 makes the first get() stale, so the value is fetched lazily instead of
    // here.
    resetTimestamp();
  }

  @Override
  public void invalidate() {
    resetTimestamp();
    sourceFetcher.invalidate();
  }

  @Override
  public ValueType get() {
    if(isStale()) {
      return refreshIfStale();
    } else {
      return value;
    }
  }

  /**
   * Marks the value as stale so that the next get() refreshes it.
   */
  private synchronized void resetTimestamp() {
    lastRefreshMillis = 0;
  }

  private boolean isStale() {
    // maxAge is added to a millisecond timestamp. For example, refreshed at 1000 with maxAge 500,
    // the value is stale from 1501 on.
    return System.currentTimeMillis() > lastRefreshMillis + maxAge.get();
  }

  // re-checks staleness under the instance lock so only one thread refreshes
  private synchronized ValueType refreshIfStale() {
    if(isStale()) {
      try {
        value = sourceFetcher.get();
        onRefreshed(value);
      } catch (RuntimeException e) {
        if(value == null) {
          throw new RuntimeException("Major Problem! Issue retrieving value, and we've never fetched this value before, so we have nothing to fall back to.  Throwing up.", e);
        } else {
          LOG.error("Issue fetching value, so we're falling back to last known good value", e);
        }
      }
      // Also set after a failed fetch that fell back to the old value, so that value is served for
      // another full maxAge before the next try.
      lastRefreshMillis = System.currentTimeMillis();
    }
    return value;
  }

  protected void onRefreshed(ValueType value) {}

  public ValueSource<ValueType> getSourceFetcher() {
    return sourceFetcher;
  }

  public LongDuration getMaxAge() {
    return maxAge;
  }

  public long getLastRefreshMillis() {
    return lastRefreshMillis;
  }

  public ValueType peekValue() {
    return value;
  }


}
