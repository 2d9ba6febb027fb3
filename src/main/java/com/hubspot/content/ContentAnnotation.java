/*
 * Meta-marker for the content annotations; default CLASS retention keeps it out of run-time
 * reflection.
 */
package com.hubspot.content;

public @interface ContentAnnotation {

}
