/*
 * AdWords fault with a fixed expired-conversion message; error strings come from the ApiException.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class ExpiredConversionException extends AdWordsFaultException {
	public ExpiredConversionException(ApiException e) {
		super("Attempting to report expired conversion!", e);
	}
}
