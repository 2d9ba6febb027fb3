/*
 * Turns a failed report download into a 403 fault whose single error string is the download
 * exception's type, then attaches an entity typed ADWORDS_USER_PERMISSION_DENIED.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.lib.utils.v201607.DetailedReportDownloadResponseException;
import com.hubspot.exceptions.ErrorEntity;

import java.net.HttpURLConnection;

public class PermissionDeniedException3 extends AdWordsFaultException {
	
	public PermissionDeniedException3(DetailedReportDownloadResponseException e) {
		// Uses the constructor that takes an error type because the cause is not an ApiException,
		// so there is no error list to collect.
		super(HttpURLConnection.HTTP_FORBIDDEN, "User does not have the necessary AdWords permission", e.getType(), e);
		setErrorEntity(buildErrorEntity());
	}
	
	private ErrorEntity buildErrorEntity() {
		return new ErrorEntity.Builder()
				.withErrorType(AdPlatformError.ADWORDS_USER_PERMISSION_DENIED.toString())
				.build();		
	}
	
}
