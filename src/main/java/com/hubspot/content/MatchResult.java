/*
 * Holds the ID of a matched item; a null ID means no match, and unknown JSON fields are ignored
 * when it is read.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchResult {

	private Long matchedId;
	
	public boolean isMatched() {
		return matchedId != null;
	}

	public Long getMatchedId() {
		return matchedId;
	}

	public void setMatchedId(Long matchedId) {
		this.matchedId = matchedId;
	}
	
}
