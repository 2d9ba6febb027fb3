/*
 * AdWords fault with a fixed offline-conversion authorization message; error strings come from the
 * ApiException.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

public class OfflineConversionException extends AdWordsFaultException {
	public OfflineConversionException(ApiException e) {
		super("User not authorized for offline conversions", e);
	}
}
