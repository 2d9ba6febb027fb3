/*
 * Unchecked exception type for invalid stale-read state, adding nothing to IllegalStateException.
 */
package com.hubspot.content;

public class StaleReadStateException extends IllegalStateException {

}
