/*
 * Unchecked error for a rejected state transition, carrying the expected timestamp. toResponse
 * sends it as a 400 HttpException with an ErrorEntity2 body, and ProgressionClient turns such a
 * body back into this exception through ErrorEntity2.toException, keeping the message from the
 * body.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class ProgressionTransitionException extends ProgressionException {

	public static class ErrorEntity2 extends ErrorEntity {

		/**
		 * A primitive, so a body without this field deserializes to 0.
		 */
		private long expectedTimestamp;

		public ErrorEntity2() {
		}

		public ErrorEntity2(long expectedTimestamp, String message) {
			super();
			this.expectedTimestamp = expectedTimestamp;
			this.setMessage(message);
		}

		public long getExpectedTimestamp() {
			return expectedTimestamp;
		}

		public void setExpectedTimestamp(long expectedTimestamp) {
			this.expectedTimestamp = expectedTimestamp;
		}

		public ProgressionTransitionException toException() {
			return new ProgressionTransitionException(expectedTimestamp, getMessage());
		}
	}

	private final long expectedTimestamp;

	public ProgressionTransitionException(long expectedTimestamp) {
		// Expected timestamp 1500 gives the message "Unable to make state transition. Expected
		// timestamp: 1500".
		this(expectedTimestamp, String.format("Unable to make state transition. Expected timestamp: %s", expectedTimestamp));
	}

	private ProgressionTransitionException(long expectedTimestamp, String message) {
		super(message);
		this.expectedTimestamp = expectedTimestamp;
	}

	public long getExpectedTimestamp() {
		return expectedTimestamp;
	}

	public HttpException toResponse() {
		HttpException httpException = new HttpException(400, this.getMessage(), this.getCause());
		httpException.setErrorEntity(new ErrorEntity2(expectedTimestamp, getMessage()));
		return httpException;
	}
}
