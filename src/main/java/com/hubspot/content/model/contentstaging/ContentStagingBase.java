/*
 * Declares the read-only view that staged content items share: identity, name, authorship, preview
 * key, publish date, current state, URL, slug, template path, subcategory and domain, plus
 * Long-valued created, updated, deleted-at, cloned-from and staged-from values.
 */
package com.hubspot.content.model.contentstaging;

import com.hubspot.content.model.State;
import com.hubspot.jinjava.objects.date.PyishDate;

public interface ContentStagingBase {
  String getAbsoluteUrl();
  String getAuthorEmail();
  String getAuthorName();
  Long getId();
  String getName();
  String getPreviewKey();
  PyishDate getPublishDate();
  State getCurrentState();
  Long getUpdated();
  Long getCreated();
  Long getDeletedAt();
  String getSlug();
  String getTemplatePath();
  String getSubcategory();
  String getDomain();
  Long getClonedFrom();
  Long getStagedFrom();
}
