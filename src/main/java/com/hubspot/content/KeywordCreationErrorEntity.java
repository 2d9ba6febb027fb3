/*
 * Groups AdWords errors by error string into one child error per type. Each child lists the
 * triggers that raised that type under a "keywords" token.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.common.collect.ImmutableList;
import com.hubspot.exceptions.ErrorEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class KeywordCreationErrorEntity extends CompositeErrorEntity {
	private static final String ERROR_TYPE = "KEYWORD_CREATION_ERROR";
	
	public KeywordCreationErrorEntity(final ApiError[] errors) {
		super();
		
		setErrorType(ERROR_TYPE);
		setMessage("An error occurred during keyword creation");
		
		// For example, errors (X,"a"), (Y,"b"), (X,"c") give X→[a,c] and Y→[b]. groupingBy throws
		// NullPointerException on a null error string, and the order of children follows the map's
		// key order.
		Map<String, List<String>> errorMap = Arrays.stream(errors)
			.collect(Collectors.groupingBy(ApiError::getErrorString, Collectors.mapping(ApiError::getTrigger, Collectors.toList())));
		for(String errorType : errorMap.keySet()) {
			List<String> triggers = errorMap.get(errorType);
			// ImmutableList.copyOf throws NullPointerException if any trigger is null.
			ErrorEntity errorEntity = new ErrorEntity.Builder()
					.withErrorType(errorType)
					.addErrorToken("keywords", ImmutableList.copyOf(triggers))
					.build();
			this.addError(errorEntity);
		}
	}
}
