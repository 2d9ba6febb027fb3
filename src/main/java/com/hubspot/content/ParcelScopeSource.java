/*
 * Exposes the parcel and scope ids that builders copy between scope types.
 */
package com.hubspot.content;

public interface ParcelScopeSource {
  int getParcelId();
  int getScopeId();
}
