package com.hubspot.content;

/**
 * For models that carry a slug, read and written as a String.
 */
public interface Slugged {

	public String getSlug();

	public void setSlug(String slug);
}
