/*
 * Composite error entity with a fixed type and message; no child errors are added here.
 */
package com.hubspot.content;

public class TextAdCreationErrorEntity extends CompositeErrorEntity {
	private static final String ERROR_TYPE = "TEXT_AD_CREATION_ERROR";

	public TextAdCreationErrorEntity() {
		super();

		setErrorType(ERROR_TYPE);
		setMessage("Errors occurred during text ad creation");
	}
}
