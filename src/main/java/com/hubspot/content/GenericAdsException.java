/*
 * Checked exception that carries only a message, with no cause or status.
 */
package com.hubspot.content;

public class GenericAdsException extends Exception {
	public GenericAdsException(String message) {
		super(message);
	}
}
