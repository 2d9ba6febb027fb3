/*
 * Declares the parcel limit fields that both limit specs and limit eggs share, without an id.
 */
package com.hubspot.content;

public interface ParcelLimitAttributes {
  int getParcelId();
  int getLimitId();
  int getLimit();
  boolean isSummable();
  int getPriority();
}
