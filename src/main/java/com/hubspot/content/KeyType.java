/*
 * Enum of two key kinds, DSC_KEY and UPDATE_KEY, held optionally by CampaignSettings2.
 */
package com.hubspot.content;

public enum KeyType {
  DSC_KEY,
  UPDATE_KEY
}
