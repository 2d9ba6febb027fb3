/*
 * Mutable bean that Jackson fills from a position record through its setters, skipping unknown
 * properties; any field missing from the input keeps its default, which is null or false for
 * isCurrent.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A position on a person's profile, read with the "id,title,summary,is-current,company" selector.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Position extends BaseEntity {
	protected String title;
	protected String summary;
	protected boolean isCurrent;
	protected Company2 company;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Named getIsCurrent rather than isCurrent, so Jackson maps it to a property called isCurrent.
	 */
	public boolean getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public Company2 getCompany() {
		return company;
	}

	public void setCompany(Company2 company) {
		this.company = company;
	}
}
