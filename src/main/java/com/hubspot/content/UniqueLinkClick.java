/*
 * An immutable value holding a URL, a link id and a click count, built by Jackson through the
 * annotated constructor. Equality and hashing use all three fields, so the same URL and link id
 * with different click counts are not equal.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

/**
 * Identifies the number of click events for a given URL-LinkId pair.
 */
public class UniqueLinkClick {

  private final String url;
  private final int linkId;
  private final long clicks;

  @JsonCreator
  public UniqueLinkClick(@JsonProperty("url") String url,
      @JsonProperty("linkId") int linkId,
      @JsonProperty("clicks") long clicks) {
    this.url = url;
    this.linkId = linkId;
    this.clicks = clicks;
  }

  public String getUrl() {
    return url;
  }

  public int getLinkId() {
    return linkId;
  }

  public long getClicks() {
    return clicks;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(UniqueLinkClick.class)
        .add("url", this.url)
        .add("linkId", linkId)
        .add("clicks", clicks)
        .toString();
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(url, linkId, clicks);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals an instance of this class.
    if (null == obj || getClass() != obj.getClass()) {
      return false;
    }
    final UniqueLinkClick other = (UniqueLinkClick) obj;
    // The primitive fields are boxed for Objects.equal, which compares them by value, not by
    // reference.
    return Objects.equal(this.url, other.url) &&
        Objects.equal(this.linkId, other.linkId) &&
        Objects.equal(this.clicks, other.clicks);
  }
}
