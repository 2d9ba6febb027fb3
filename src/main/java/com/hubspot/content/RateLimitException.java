/*
 * AdWords fault for an exceeded rate limit. Each construction also marks a rate-limit meter when a
 * metrics registry is present.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiException;

import java.util.Optional;

public class RateLimitException extends AdWordsFaultException {
	private static final String RATE_LIMIT_LABEL = "AdWords Rate Limit";
	private static final String LIMIT_HIT_LABEL = "limit hit";
	
	public RateLimitException(Optional<HubMetricsRegistry> hubMetricsRegistry, ApiException e) {
		super("AdWords API Ratelimit exceeded!", e);
		
		// An empty Optional skips the metric, but the exception is still built.
		hubMetricsRegistry.ifPresent((metrics) -> metrics.meter(RATE_LIMIT_LABEL, LIMIT_HIT_LABEL).mark());
	}
}
