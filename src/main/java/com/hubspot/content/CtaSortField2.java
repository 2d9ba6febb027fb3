package com.hubspot.content;

/**
 * The fields a caller can ask a list of CTA's to be sorted by; CtaSortField.comparatorFor maps
 * each one to its comparator (PLACEMENT_NAME sorts by CTA order).
 */
public enum CtaSortField2 {
  UPDATED_AT,
  CREATED_AT,
  PLACEMENT_NAME,
  VIEWS,
  CLICKS,
  SUBMISSIONS,
  CLICKS_PER_VIEW,
  SUBMISSIONS_PER_CLICK,
  SUBMISSIONS_PER_VIEW
}
