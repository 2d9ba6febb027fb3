/*
 * AdWords fault built from the ApiException alone; its message is the distinct error strings
 * joined by commas.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class TooManyInvitesException extends AdWordsFaultException {
	public static final String ERROR_TYPE = "TOO_MANY_INVITES";
	
	public TooManyInvitesException(ApiException e) {
		super(e);
	}
}
