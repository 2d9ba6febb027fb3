/*
 * Unchecked exception thrown when a layout cannot be rendered, such as a global group without a
 * path.
 */
package com.hubspot.content;

public class GeneratorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GeneratorException(String msg) {
		super(msg);
	}
}
