/*
 * Declares four status constants that carry no data or behavior.
 */
package com.hubspot.content.model.utils;

public enum ApexResolutionStatus {
  INELIGIBLE,
  SUGGEST_RESOLVING,
  ALREADY_RESOLVING,
  ERROR,
}
