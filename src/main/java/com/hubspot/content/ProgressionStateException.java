/*
 * Unchecked error for a request to move a progression into a state it does not allow, carrying the
 * rejected state and the valid ones. toResponse turns it into a 400 HttpException with an
 * ErrorEntity2 body, and ProgressionClient parses such a body back into this exception through
 * ErrorEntity2.toException.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.List;

public class ProgressionStateException extends ProgressionException {

	private static final String INVALID_STATE_FORMAT = "'%s' is not a valid state for this progression. Valid states include: %s.";

	/**
	 * Serializable error body; the no-argument constructor and setters let it be deserialized.
	 */
	public static class ErrorEntity2 extends ErrorEntity {

		private String state;
		private List<String> validStates;

		public ErrorEntity2() {
		}

		public ErrorEntity2(String state, List<String> validStates, String message) {
			super();
			this.state = state;
			this.validStates = validStates;
			this.setMessage(message);
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public List<String> getValidStates() {
			return validStates;
		}

		public void setValidStates(List<String> validStates) {
			this.validStates = validStates;
		}

		/**
		 * Uses the private constructor so the message from the body is kept as is rather than
		 * rebuilt from the format.
		 */
		public ProgressionStateException toException() {
			return new ProgressionStateException(state, validStates, getMessage());
		}
	}

	private final String state;
	private final List<String> validStates;

	/**
	 * State "done" with valid states [open, closed] gives "'done' is not a valid state for this
	 * progression. Valid states include: [open, closed]."
	 */
	public ProgressionStateException(String state, List<String> validStates) {
		this(state, validStates, formatMessage(state, validStates));
	}

	private ProgressionStateException(String state, List<String> validStates, String message) {
		super(message);
		this.state = state;
		this.validStates = validStates;
	}

	private static String formatMessage(String state, List<String> validStates) {
		return String.format(INVALID_STATE_FORMAT, state, validStates);
	}

	public String getState() {
		return state;
	}

	public List<String> getValidStates() {
		return validStates;
	}

	public HttpException toResponse() {
		HttpException httpException = new HttpException(400, this.getMessage(), this.getCause());
		httpException.setErrorEntity(new ErrorEntity2(state, validStates, getMessage()));
		return httpException;
	}
}
