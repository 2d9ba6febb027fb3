/*
 * Builds an AdWords fault whose message is the reason value of each bidding error, joined by
 * commas.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.google.api.ads.adwords.axis.v201607.cm.BiddingErrors;

import java.util.ArrayList;
import java.util.List;

public class BiddingErrorsException extends AdWordsFaultException {
	public static final String ERROR_TYPE = "BiddingErrors";

	/**
	 * Casts every error to BiddingErrors, so the ApiException may hold only that type. Any other
	 * error type throws ClassCastException before the superclass constructor runs.
	 */
	private static String joinReasons(final ApiException e) {
		List<String> reasons = new ArrayList<>();

		for (ApiError error : e.getErrors()) {
			BiddingErrors biddingErrors = (BiddingErrors) error;
			reasons.add(biddingErrors.getReason().getValue());
		}

		return String.join(", ", reasons);
	}

	public BiddingErrorsException(ApiException e) {
		super(joinReasons(e), e);
	}
}
