/*
 * Holds the inputs of a targeting request: a target ID, a set of IDs, a string value per ID, a
 * user and an optional limit. Unknown JSON fields are ignored when it is read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetingCriteria {

	private String targetId;
	private Set<Long> ids;
	private Map<Long, String> values;
	private String user;
	/**
	 * Starts empty rather than null; the setter stores whatever Optional it is given.
	 */
	private Optional<Integer> limit = Optional.empty();

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public Set<Long> getIds() {
		return ids;
	}

	public void setIds(Set<Long> ids) {
		this.ids = ids;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Map<Long, String> getValues() {
		return values;
	}

	public void setValues(Map<Long, String> values) {
		this.values = values;
	}
	
	public Optional<Integer> getLimit() {
		return limit;
	}
	
	public void setLimit(Optional<Integer> limit) {
		this.limit = limit;
	}

}
