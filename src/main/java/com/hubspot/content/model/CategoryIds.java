/*
 * Plain int constants equal to the ids given to each Category constant.
 */
package com.hubspot.content.model;

public interface CategoryIds {
  int UNMAPPED_ID     = 0;
  int LANDING_PAGE_ID = 1;
  int EMAIL           = 2;
  int BLOG_POST_ID    = 3;
  int SITE_PAGE_ID    = 4;
  int LEGACY_PAGE_ID  = 5;
}
