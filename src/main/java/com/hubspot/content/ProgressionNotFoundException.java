/*
 * Unchecked error for an unknown progression id, thrown by ProgressionClient on a 404 and mapped
 * back to a 404 HttpException by toResponse.
 */
package com.hubspot.content;

public class ProgressionNotFoundException extends ProgressionException {

	public ProgressionNotFoundException(String progressionId) {
		super(String.format("No progression with the id '%s'.", progressionId));
	}

	public HttpException toResponse() {
		return new HttpException(404, this.getMessage(), this.getCause());
	}
}
