/*
 * A mutable profile bean holding names, headline, summary, connection count, industry, location,
 * positions and settings. Comment3 uses it as the creator. Jackson skips unknown incoming
 * properties and leaves positions out of JSON while it is at its default. getPositionList unwraps
 * positions for Java callers and is hidden from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonProfile extends BaseEntity {
	protected String firstName;
	protected String lastName;
	protected String headline;
	protected String summary;
	/**
	 * A primitive, so an absent value reads as 0 rather than null.
	 */
	protected int numConnections;
	protected String industry;
	protected String location;

	/**
	 * Starts as an empty ValueList2, so getPositionList works on a new profile. After
	 * setPositions(null), getPositionList throws.
	 */
	@JsonProperty("positions")
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	protected ValueList2<Position> positions = new ValueList2<>();

	protected ProfileSettings settings;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public int getNumConnections() {
		return numConnections;
	}

	public void setNumConnections(int numConnections) {
		this.numConnections = numConnections;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ValueList2<Position> getPositions() {
		return positions;
	}

	public void setPositions(ValueList2<Position> positions) {
		this.positions = positions;
	}

	@JsonIgnore
	public List<Position> getPositionList() {
		return positions.getValues();
	}

	public ProfileSettings getSettings() {
		return settings;
	}

	public void setSettings(ProfileSettings settings) {
		this.settings = settings;
	}

	@Override
	public String toString() {
		// Prints only the id, the names and the headline; the other fields are left out.
		return Objects.toStringHelper(this).add("id", id).add("first", firstName).add("last", lastName).add("headline", headline).toString();
	}
}
