/*
 * Declares the four string getters that ParcelEgg builders copy values from.
 */
package com.hubspot.content;

public interface ParcelEggData {
  String getName();
  String getDisplayName();
  String getOwner();
  String getDescription();
}
