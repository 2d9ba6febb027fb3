/*
 * A target type known by a name that Jackson uses as its JSON form; fromName yields a type for a
 * name, and read returns null unless overridden.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

public interface TargetType3 {

	@JsonValue
	public String getName();

	@JsonCreator
	@Bridged
	public TargetType3 fromName(String name);
	
	@JsonIgnore
	public default <T> T read(String id, Class<T> type) {
		return null;
	}
	
}
