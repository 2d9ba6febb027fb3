/*
 * Transition sort direction, sent by enum name as the sortOrder parameter.
 */
package com.hubspot.content;

public enum SortOrder2 {
	ASC,
	DESC
}
