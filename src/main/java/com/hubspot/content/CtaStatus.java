/*
 * Lists the three states CtaWithStats.getStatus derives from a CTA's disabled flag and its stats.
 */
package com.hubspot.content;

public enum CtaStatus {
  ENABLED,
  DISABLED,
  VIEWED
}
