/*
 * Wraps a failed AdWords call as an HTTP status exception and keeps its error strings as a set,
 * returned either as the set itself or joined with commas. Constructors given an ApiException
 * collect the strings from its errors. The four-argument constructor stores one given error type
 * instead.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public class AdWordsFaultException extends HttpStatusException {
	private Set<String> errorStrings;

	public AdWordsFaultException(ApiException e) {
		// The message is the distinct error strings joined by ", ". For example, errors "A", "B",
		// "A" give "A, B".
		this(Arrays.stream(e.getErrors()).map(ApiError::getErrorString).distinct().collect(Collectors.joining(", ")), e);
	}

	public AdWordsFaultException(int status, String message, ApiException e) {
		super(status, message, e);
		collectErrors(e);
	}

	public AdWordsFaultException(String message, ApiException e) {
		super(message, e);
		collectErrors(e);
	}

	public AdWordsFaultException(int status, String message, String errorType, Exception e) {
		super(status, message, e);
		// ImmutableSet.of throws NullPointerException if errorType is null.
		this.errorStrings = ImmutableSet.of(errorType);
	}

	public Set<String> getErrorStrings() {
		return errorStrings;
	}

	public String getFaultString() {
		// Joins in the set's iteration order.
		return Joiner.on(", ").join(errorStrings).toString();
	}

	/**
	 * The immutable set drops duplicate error strings.
	 */
	private void collectErrors(ApiException e) {
		this.errorStrings = Arrays.stream(e.getErrors()).map(ApiError::getErrorString).collect(GuavaCollectors.toImmutableSet());
	}
}
