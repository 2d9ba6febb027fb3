/*
 * A mutable profile holder in which details, extras and settings are typed as Object, so whatever
 * value gets assigned is kept without any structure. Contact info is typed as Publication. Callers
 * reading the Object fields must check or cast them themselves.
 */
package com.hubspot.content;

public class ProfileRecord extends BaseEntity {
	/**
	 * Typed as Object, like extras and settings, so no shape is enforced when these are set.
	 */
	private Object details;
	private Publication contactInfo;
	private String firstName;
	private String lastName;
	private Object extras;
	private String headline;
	private Object settings;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

  public Object getExtras() {
    return extras;
  }

  public void setExtras(Object extras) {
    this.extras = extras;
  }

  public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public Publication getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(Publication contactInfo) {
		this.contactInfo = contactInfo;
	}

	public Object getDetails() {
		return details;
	}

	public void setDetails(Object details) {
		this.details = details;
	}

	public Object getSettings() {
		return settings;
	}

	public void setSettings(Object settings) {
		this.settings = settings;
	}
}
