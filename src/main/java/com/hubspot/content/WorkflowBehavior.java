/*
 * Enumerates two workflow behaviors, SKIP_ALL and PUBLISH_WBL, with no attached data.
 */
package com.hubspot.content;

public enum WorkflowBehavior {
	SKIP_ALL,
	PUBLISH_WBL
}
