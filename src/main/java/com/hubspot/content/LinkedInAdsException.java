/*
 * HTTP status exception for LinkedIn ads failures; the default message is used when none is given.
 */
package com.hubspot.content;

public class LinkedInAdsException extends HttpStatusException {
	private static final String DEFAULT_MESSAGE = "LinkedIn ads exception";

	public LinkedInAdsException() {
		super(DEFAULT_MESSAGE);
	}

	public LinkedInAdsException(String message) {
		super(message);
	}
}
