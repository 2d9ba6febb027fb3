/*
 * Lists a page link's success state and three missing-data states.
 */
package com.hubspot.content;

public enum PageLinkStatus {
  OK,
  NO_OBJECT_SPEC,
  NO_PAGE_ID,
  NO_LINK_DATA;
}
