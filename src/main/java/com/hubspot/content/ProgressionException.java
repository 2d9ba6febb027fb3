/*
 * Unchecked base for the progression error types, carrying only a message.
 */
package com.hubspot.content;

public class ProgressionException extends RuntimeException {

	public ProgressionException(String message) {
		super(message);
	}
}
