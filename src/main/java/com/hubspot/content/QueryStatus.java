/*
 * Lists the three states a query result can be in.
 */
package com.hubspot.content;

public enum QueryStatus {
    COMPLETE,
    PENDING,
    FAILED
}
