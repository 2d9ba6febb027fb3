/*
 * Turns AdWords API errors into an HTTP 400 exception whose error entity lists each error's error
 * string under one fixed message. fromApiException passes the exception's error array to
 * fromErrors, which maps it to an immutable list for the constructor.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class AdWordsApiErrorException extends HttpStatusException {
	private static final String message = "adwords api exception";
	
	public static AdWordsApiErrorException fromApiException(final ApiException apiException) {
		return AdWordsApiErrorException.fromErrors(apiException.getErrors());
	}
	
	/**
	 * Duplicate error strings are kept, in array order, and a null array throws
	 * NullPointerException from Arrays.asList.
	 */
	public static AdWordsApiErrorException fromErrors(final ApiError[] errors) {
		return new AdWordsApiErrorException(Arrays.asList(errors).stream().map(ApiError::getErrorString).collect(GuavaCollectors.toImmutableList()));
	}
	
	public AdWordsApiErrorException(final List<String> errorStrings) {
		// Passes null as the cause, so no underlying throwable is chained.
		super(HttpURLConnection.HTTP_BAD_REQUEST, message, null);
		ListErrorEntity entity = new ListErrorEntity();
		entity.setMessage(message);
		entity.setErrors(errorStrings);
		setErrorEntity(entity);
	}
}
