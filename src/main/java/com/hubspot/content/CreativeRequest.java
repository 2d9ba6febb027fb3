package com.hubspot.content;

/**
 * Body of a create-creative request: the creative's text.
 */
public class CreativeRequest extends BaseEntity {
	protected String text;

	public CreativeRequest() {}

	public CreativeRequest(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
