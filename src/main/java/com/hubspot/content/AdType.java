/*
 * Five plain constants naming ad kinds, with no fields or methods.
 */
package com.hubspot.content;

/**
 * Ad types.
 */
public enum AdType {
  TEXT_AD,
  CALL_ONLY_AD,
  DYNAMIC_SEARCH_AD,
  TEMPLATE_AD,
  EXPANDED_TEXT_AD
}
