/*
 * AdWords fault with a fixed message, collecting error strings from the given ApiException.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class ConversionTooSoonException extends AdWordsFaultException {
	public ConversionTooSoonException(ApiException e) {
		super("Attempting to report convsion too soon!", e);
	}
}
