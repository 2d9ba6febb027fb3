/*
 * Two sort directions; fromName matches them case-insensitively and getName returns them
 * lowercase.
 */
package com.hubspot.content;

public enum SortDirection2 {
	ASC, DESC;

	public static SortDirection2 fromName(String name) {
		return SortDirection2.valueOf(name.toUpperCase());
	}

	public String getName() {
		return this.name().toLowerCase();
	}
}
