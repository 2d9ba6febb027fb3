/*
 * Runtime exception for API failures that may carry the HTTP response. Every public constructor
 * funnels into one of two private ones, which build the message from the given text, or empty text
 * when none, followed by the response status and body when a response is attached.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import org.apache.commons.lang.StringUtils;

public class HubApiException extends RuntimeException {
	/**
	 * Absent when no response was given; callers read it back through getResponse.
	 */
	private final Optional<HttpResponse2> response;
	
	public HubApiException() {
		this(Optional.<HttpResponse2>absent());
	}

	public HubApiException(String message) {
		this(message, Optional.<HttpResponse2>absent());
	}

	public HubApiException(String message, Throwable cause) {
		this(message, cause, Optional.<HttpResponse2>absent());
	}

	public HubApiException(Throwable cause) {
		this(cause, Optional.<HttpResponse2>absent());
	}
	
	public HubApiException(HttpResponse2 response) {
		this(Optional.of(response));
	}

	public HubApiException(String message, HttpResponse2 response) {
		this(message, Optional.of(response));
	}

	public HubApiException(String message, Throwable cause, HttpResponse2 response) {
		this(message, cause, Optional.of(response));
	}

	public HubApiException(Throwable cause, HttpResponse2 response) {
		this(cause, Optional.of(response));
	}
	
	private HubApiException(Optional<HttpResponse2> response) {
		this((String) null, response);
	}

	private HubApiException(String message, Optional<HttpResponse2> response) {
		// The body is read here, so the response must still be readable when the exception is
		// built; message x with status 500 and body err gives x responseCode=500, a newline, then
		// responseContents=err.
		super(StringUtils.defaultString(message)
				+ (response.isPresent() ? String.format(" responseCode=%d\nresponseContents=%s", response.get().getStatusCode(), response.get().getAsString()) : ""));

		this.response = response;
	}

	private HubApiException(String message, Throwable cause, Optional<HttpResponse2> response) {
		super(StringUtils.defaultString(message)
				+ (response.isPresent() ? String.format(" responseCode=%d\nresponseContents=%s", response.get().getStatusCode(), response.get().getAsString()) : ""), cause);

		this.response = response;
	}

	private HubApiException(Throwable cause, Optional<HttpResponse2> response) {
		// A cause-only exception takes no text from its cause; its message holds only the response
		// part, if any.
		this(null, cause, response);
	}
	
	public Optional<HttpResponse2> getResponse() {
		return response;
	}
}
