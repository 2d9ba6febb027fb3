package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

/**
 * View of a response that represents content domains for a portal
 */
@Value.Immutable
@ImmutableStyle
@JsonDeserialize(as = ContentDomainResponse.class)
public interface ContentDomainResponseView {
  /**
   * @return api specific data representing paging structure
   */
  int getLimit();
  /**
   * Deserialization goes through ContentDomainResponse, so JSON missing getLimit or any of these
   * paging fields fails with BuildException.
   */
  int getOffset();
  int getTotal();
  int getTotalCount();

  /**
   * @return The content domains in this response
   */
  List<ContentDomain> getObjects();
}
