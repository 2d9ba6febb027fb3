package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * View of a content domain.
 * <p>Instances of this interface are implemented by
 * {@link ContentDomain ContentDomain}
 *
 * @see ContentDomainResponseView
 */
@Value.Immutable
@ImmutableStyle
@JsonDeserialize(as = ContentDomain.class)
public interface ContentDomainView {
  /**
   * These property names must match those ContentDomain reads and writes, since JSON for this
   * interface is deserialized as ContentDomain.
   */
  @JsonProperty("isSslEnabled")
  boolean isSslEnabled();

  @JsonProperty("isSslOnly")
  boolean isSslOnly();

  /**
   * @return The domain name
   */
  String getDomain();
}
