/*
 * Names two list kinds, full and dynamic, and holds no other data.
 */
package com.hubspot.content;

public enum ContactListType {
  FULL,
  DYNAMIC
}
