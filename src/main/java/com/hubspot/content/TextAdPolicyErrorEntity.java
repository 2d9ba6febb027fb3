/*
 * Builds a TEXT_AD_ERROR entity that maps each failing ad field to the set of reasons it failed.
 * Policy violations contribute their policy name and ad errors their reason value, both keyed by
 * the last segment of the field path. Errors of any other type are skipped.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdError;
import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.api.ads.adwords.axis.v201607.cm.PolicyViolationError;
import com.google.api.ads.adwords.axis.v201607.cm.PolicyViolationKey;
import com.hubspot.exceptions.ErrorEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TextAdPolicyErrorEntity extends ErrorEntity {
	private static final String ERROR_TYPE = "TEXT_AD_ERROR";

	/**
	 * The constructor does not set this count, so it stays 0 until setErrorCount is called.
	 */
	private int errorCount;

	public TextAdPolicyErrorEntity(final ApiError[] errors) {
		setErrorType(ERROR_TYPE);
		setMessage("Ad contained policy errors");

		// The values are HashSets, so two violations of the same policy on the same field collapse
		// into one entry.
		Map<String, Collection<String>> tokens = new HashMap<>();
		for (ApiError error : errors) {
			if (error instanceof PolicyViolationError) {
				PolicyViolationError policyViolationError = (PolicyViolationError) error;
				PolicyViolationKey policyViolationKey = policyViolationError.getKey();

				// Errors whose full paths differ but end in the same segment share one key.
				String fieldPath = FieldPathUtils.lastSegment(policyViolationError.getFieldPath());
				String errorType = policyViolationKey.getPolicyName();

				Collection<String> errorTypes = tokens.computeIfAbsent(fieldPath, (x) -> new HashSet<>());
				errorTypes.add(errorType);
			} else if (error instanceof AdError) {
				AdError adError = (AdError) error;
				Collection<String> errorTypes = tokens.computeIfAbsent(FieldPathUtils.lastSegment(adError.getFieldPath()), (x) -> new HashSet<>());
				errorTypes.add(adError.getReason().getValue());
			}
		}

		// Tokens are added once, after every error has been grouped; an empty or unmatched array
		// adds an empty map.
		addAllErrorTokens(tokens);
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
}
