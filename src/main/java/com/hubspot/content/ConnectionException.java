/*
 * HTTP status exception for problems connecting an AdWords account. Constructors without a message
 * use the default text, and those given a Throwable chain it as the cause.
 */
package com.hubspot.content;

public class ConnectionException extends HttpStatusException {
	private static final String DEFAULT_MESSAGE = "Problem connecting AdWords account to HubSpot";

	public ConnectionException() {
		super(DEFAULT_MESSAGE);
	}

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(Throwable exception) {
		super(DEFAULT_MESSAGE, exception);
	}
	
	public ConnectionException(String message, Throwable exception) {
		super(message, exception);
	}
}
