/*
 * Fault with status 403 for a user without an AdWords account. Error strings come from the
 * ApiException, and the attached entity is typed NOT_AN_ADWORDS_USER.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.hubspot.exceptions.ErrorEntity;

public class NotAdWordsUserException extends AdWordsFaultException {
	
	public NotAdWordsUserException(ApiException e) {
		super(403, "User does not have an AdWords account", e);
		setErrorEntity(buildErrorEntity());
	}
	
	private ErrorEntity buildErrorEntity() {
		return new ErrorEntity.Builder()
				.withErrorType(AdPlatformError.NOT_AN_ADWORDS_USER.toString())
				.build();		
	}
	
}
