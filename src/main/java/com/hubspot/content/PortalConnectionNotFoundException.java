/*
 * 404 exception for a missing portal-to-AdWords connection. Its entity holds the fixed message and
 * the caller's detail as its only error.
 */
package com.hubspot.content;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PortalConnectionNotFoundException extends HttpStatusException {
	private static final String message = "Portal to adWords connection not found";
	
	public PortalConnectionNotFoundException(final String detail) {
		// No cause is chained; the detail travels only in the entity.
		super(HttpURLConnection.HTTP_NOT_FOUND, message, null);
		StringErrorsEntity entity = new StringErrorsEntity();
		entity.setMessage(message);
		List<String> details = new ArrayList<>();
		details.add(detail);
		entity.withErrors(details);
		setErrorEntity(entity);
	}
}
