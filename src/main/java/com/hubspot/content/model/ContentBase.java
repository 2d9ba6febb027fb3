/*
 * Getter-only contract for a content item: category, portal, timestamps, id, state, deletion time,
 * and naming and URL fields. It extends Serializable, so implementing classes are serializable.
 */
package com.hubspot.content.model;

import java.io.Serializable;

public interface ContentBase extends Serializable {
  Integer getCategoryId();
  Integer getPortalId();
  Long getCreated();
  Long getUpdated();
  Long getId();
  String getState();
  Long getDeletedAt();
  String getSlug();
  String getName();
  String getHtmlTitle();
  String getAbsoluteUrl();
  String getDomain();
  String getLiveDomain();
}
