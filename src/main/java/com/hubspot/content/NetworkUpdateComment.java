package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A comment on a network update: its id and its text, as sent to and read from the
 * update-comments endpoints.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkUpdateComment extends BaseEntity {
	protected String comment;

	public NetworkUpdateComment() {}

	public NetworkUpdateComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
