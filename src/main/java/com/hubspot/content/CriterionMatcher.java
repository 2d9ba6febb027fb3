package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;

import java.io.IOException;

/**
 * Represents an implementation that can decide whether or not a criterion matches based on the data 
 * in the request context.
 */
public abstract class CriterionMatcher<T> {

	final T value;
	final Optional<T> alternativeValue;
	final TargetedCriterion criterion;
	
	public CriterionMatcher(TargetedCriterion criterion, RequestContext3 context, Class<T> type) {
		
		// A text node is parsed again as JSON, so its string must itself be valid JSON for the
		// type. Any other node is bound directly.
		if (criterion.getExtraData().isTextual()) { 
			this.value = parseText(criterion.getExtraData(), type);
		} else {
			this.value = parseNode(criterion.getExtraData(), type);
		}
		
		this.criterion = criterion;
		
		// A null or empty body leaves alternativeValue absent. Otherwise the body must bind to the
		// same type, or the constructor throws.
		if (context.getBody() != null && context.getBody().size() > 0) {
			// the request carries a non-empty body
			alternativeValue = Optional.of(parseNode(context.getBody(), type));
		} else {
			alternativeValue = Optional.absent();
		}
	}
	
	/**
	 * Determines whether or not the criterion matches the value in the supplied context
	 * @return True if matches, false otherwise 
	 */
	public abstract boolean matches();

	public T getValue() {
		return value;
	}
	
	public Optional<T> getAlternativeValue() {
		return alternativeValue;
	}

	public TargetedCriterion getCriterion() {
		return criterion;
	}

	private T parseNode(JsonNode valueNode, Class<T> type) {
		try {
			// IOException is rethrown unchecked, so bad data fails when the matcher is
			// constructed, not in matches().
			return Json.mapper.treeToValue(valueNode, type);
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}
	
	private T parseText(JsonNode valueNode, Class<T> type) {
		try {
			return Json.mapper.readValue(valueNode.asText(), type);
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}
	
}
