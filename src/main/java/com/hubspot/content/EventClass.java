package com.hubspot.content;

/**
 * The class of a tracked analytics event. A page load is a VIEW; an event that names no class
 * otherwise is NONE.
 */
public enum EventClass {
  NONE,
  VIEW
}
