/*
 * Enumerates two target kinds, WORKFLOW and LIST.
 */
package com.hubspot.content;

public enum TargetType2 {
  WORKFLOW,
  LIST
  
}
