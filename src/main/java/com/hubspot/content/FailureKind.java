/*
 * Two categories of injected failure: JDBC data source failures and HTTP call failures.
 */
package com.hubspot.content;

public enum FailureKind {
  JDBC, HTTP;
}
