/*
 * HTTP status exception for a user who is linked to several AdWords accounts. The constructor
 * attaches an error entity typed ADWORDS_USER_MULTIPLE_ACCOUNTS so the response names this case.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class MultipleAccountsException extends HttpStatusException {
	private static final String DEFAULT_MESSAGE = "AdWords mulitple accounts are associated with this user";
	
	public MultipleAccountsException() {
		super(DEFAULT_MESSAGE);
		setErrorEntity(buildErrorEntity());
	}
	
	private ErrorEntity buildErrorEntity() {
		return new ErrorEntity.Builder()
				.withErrorType(AdPlatformError.ADWORDS_USER_MULTIPLE_ACCOUNTS.toString())
				.build();		
	}
}
