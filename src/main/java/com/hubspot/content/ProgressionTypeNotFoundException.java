/*
 * Unchecked error for an unknown progression type name; toResponse maps it to a 404 HttpException
 * carrying the message.
 */
package com.hubspot.content;

public class ProgressionTypeNotFoundException extends ProgressionException {

	public ProgressionTypeNotFoundException(String progressionTypeName) {
		super(String.format("No progression type with the name '%s'.", progressionTypeName));
	}

	public HttpException toResponse() {
		return new HttpException(404, this.getMessage(), this.getCause());
	}
}
