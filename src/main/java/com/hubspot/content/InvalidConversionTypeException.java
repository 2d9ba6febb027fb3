/*
 * AdWords fault with a fixed invalid-conversion-type message; error strings come from the
 * ApiException.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class InvalidConversionTypeException extends AdWordsFaultException {
	public InvalidConversionTypeException(ApiException e) {
		super("Invalid conversion type", e);
	}
}
