/*
 * HTTP status exception raised when no AdWords customer is found. The constructor attaches an
 * error entity typed ADWORDS_NO_BILLING_INFO, which points to missing billing information.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class NoBillingInfoException extends HttpStatusException {
	private static final String DEFAULT_MESSAGE = "AdWordsNoBillingInfoException: failed to find AdWords customer, may be missing billing information";
	
	public NoBillingInfoException() {
		super(DEFAULT_MESSAGE);
		setErrorEntity(buildErrorEntity());
	}
	
	private ErrorEntity buildErrorEntity() {
		return new ErrorEntity.Builder()
				.withErrorType(AdPlatformError.ADWORDS_NO_BILLING_INFO.toString())
				.build();		
	}
}
