/*
 * AdWords fault with a fixed invalid-permissions message; error strings come from the
 * ApiException.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class InvalidPermissionsException extends AdWordsFaultException {
	public InvalidPermissionsException(ApiException e) {
		super("Invalid permissions on account", e);
	}
}
