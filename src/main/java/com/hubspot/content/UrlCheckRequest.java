/*
 * An immutable value object that can only be made through its nested builder, whose build call
 * passes the current builder fields to the private constructor. The constructor rejects a null url
 * or source with a NullPointerException named after that field, while timestamp defaults to 0 and
 * forceRefresh to absent when their setters are never called. equals and hashCode cover all four
 * fields, so two requests differ even if only their forceRefresh state differs.
 */
package com.hubspot.content;

import java.util.Objects;
import java.util.Optional;

/**
 * A request to check one URL: the URL, where it was reported from, when, and whether a cached
 * verdict must be ignored (absent when the report did not say).
 */
public final class UrlCheckRequest {
  private final String url;
  private final UrlFlagSource source;
  private final long timestamp;
  private final Optional<Boolean> forceRefresh;

  private UrlCheckRequest(String url, UrlFlagSource source, long timestamp, Optional<Boolean> forceRefresh) {
    this.url = Objects.requireNonNull(url, "url");
    this.source = Objects.requireNonNull(source, "source");
    this.timestamp = timestamp;
    this.forceRefresh = forceRefresh;
  }

  public static UrlCheckRequestBuilder builder() {
    return new UrlCheckRequestBuilder();
  }

  public String getUrl() {
    return url;
  }

  public UrlFlagSource getSource() {
    return source;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public Optional<Boolean> getForceRefresh() {
    return forceRefresh;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UrlCheckRequest)) {
      return false;
    }
    UrlCheckRequest that = (UrlCheckRequest) other;
    // An explicit false is Optional.of(false), which is not equal to absent, so
    // setForceRefresh(false) yields a request unequal to one that never set it.
    return timestamp == that.timestamp
        && url.equals(that.url)
        && source == that.source
        && forceRefresh.equals(that.forceRefresh);
  }

  @Override
  public int hashCode() {
    return Objects.hash(url, source, timestamp, forceRefresh);
  }

  @Override
  public String toString() {
    return "UrlCheckRequest{url=" + url
        + ", source=" + source
        + ", timestamp=" + timestamp
        + ", forceRefresh=" + forceRefresh
        + "}";
  }

  /**
   * url and source are required; build() throws NullPointerException without them.
   */
  public static final class UrlCheckRequestBuilder {
    private String url;
    private UrlFlagSource source;
    private long timestamp;
    /**
     * Once setForceRefresh is called, no setter makes this absent again.
     */
    private Optional<Boolean> forceRefresh = Optional.empty();

    private UrlCheckRequestBuilder() {
    }

    public UrlCheckRequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }

    /**
     * Sets where the URL was reported from.
     */
    public UrlCheckRequestBuilder from(UrlFlagSource source) {
      this.source = source;
      return this;
    }

    public UrlCheckRequestBuilder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public UrlCheckRequestBuilder setForceRefresh(boolean forceRefresh) {
      this.forceRefresh = Optional.of(forceRefresh);
      return this;
    }

    /**
     * build can be called repeatedly; each call makes a new request from the builder's current
     * values, so later setter calls do not change requests already built.
     */
    public UrlCheckRequest build() {
      return new UrlCheckRequest(url, source, timestamp, forceRefresh);
    }
  }
}
