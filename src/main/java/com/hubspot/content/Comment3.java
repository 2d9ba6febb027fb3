/*
 * Holds one comment's creation time as epoch milliseconds, its text and its creator profile, for
 * Jackson to read and write. The time and the creator are left out of JSON while they still hold
 * their defaults. getCreatedAt turns the stored milliseconds into a Date, and toString uses that
 * Date.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.Date;

public class Comment3 extends BaseEntity {
	/**
	 * NON_DEFAULT on a primitive long means a value of 0 is not written to JSON, so "no time set"
	 * and "epoch zero" look the same on output.
	 */
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	protected long createdAtMillis;

	protected String text;

	@JsonProperty("creator")
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	protected PersonProfile creator;

	public long getCreatedAtMillis() {
		return createdAtMillis;
	}

	public void setCreatedAtMillis(long createdAt) {
		this.createdAtMillis = createdAt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public PersonProfile getCreator() {
		return creator;
	}

	public void setCreator(PersonProfile creator) {
		this.creator = creator;
	}

	@JsonIgnore
	public Date getCreatedAt() {
		// Zero is treated as "unset" and gives null rather than a Date at the epoch. For example,
		// 1500 gives a Date 1.5 seconds after the epoch.
		return createdAtMillis == 0 ? null : new Date(createdAtMillis);
	}

	@Override
	public String toString() {
		// Goes through getCreatedAt, so an unset time prints as null. The creator is not printed.
		return Objects.toStringHelper(this).add("id", id).add("createdAt", getCreatedAt()).add("text", text).toString();
	}
}
