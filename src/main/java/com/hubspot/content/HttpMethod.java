/*
 * Lists the four HTTP verbs a queued request can carry.
 */
package com.hubspot.content;

public enum HttpMethod {
  GET, POST, PUT, DELETE;
}
