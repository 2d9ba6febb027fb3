/*
 * Unchecked error for input the progression API rejects, tagged with a ValidationErrorType reason.
 * toResponse sends it as a 400 HttpException with a ValidationErrorEntity body, and
 * ProgressionClient parses such a body back into this exception on a 400 from createProgression or
 * addMetadata.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class ValidationException extends ProgressionException {

	private final ValidationErrorType reason;

	public static class ValidationErrorEntity extends ErrorEntity {
		private ValidationErrorType reason;

		public ValidationErrorEntity() {
		}

		public ValidationErrorEntity(ValidationErrorType reason, String message) {
			super();
			this.reason = reason;
			this.setMessage(message);
		}

		public ValidationErrorType getReason() {
			return reason;
		}

		public void setReason(ValidationErrorType reason) {
			this.reason = reason;
		}

		/**
		 * Rebuilds the exception from a parsed body, keeping both the reason and the message.
		 */
		public ValidationException toException() {
			return new ValidationException(reason, getMessage());
		}
	}

	public enum ValidationErrorType {
		NO_PORTAL_ID,
		USER_ID_TOO_LONG,
		PROGRESSION_ID_TOO_LONG,
		PROGRESSION_NOT_MEMCACHED_KEY,
		PROGRESSION_TYPE_NOT_FOUND,
		PROGRESSION_ALREADY_EXISTS,
		BAD_METADATA_JSON
	}

	public ValidationException(ValidationErrorType reason, String message) {
		super(message);
		this.reason = reason;
	}

	public ValidationErrorType getReason() {
		return reason;
	}

	public HttpException toResponse() {
		HttpException httpException = new HttpException(400, getMessage(), getCause());
		httpException.setErrorEntity(new ValidationErrorEntity(reason, getMessage()));
		return httpException;
	}
}
