/*
 * The three ad networks that AdsEventTypeIds maps to event type IDs.
 */
package com.hubspot.content;

public enum AdsNetwork2 {
  ADWORDS,
  LINKEDIN,
  FACEBOOK
}
