/*
 * Declares get, put and match operations on string keys and values.
 */
package com.hubspot.content;

public interface KeyValueStore {
	String getValue(String key);

	void putValue(String key, String value);

	boolean isMatching(String key, String value);
}
