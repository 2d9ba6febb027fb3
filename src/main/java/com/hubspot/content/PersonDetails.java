package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A person's details from the people analytics API; PeopleClient hands them on and reads none of their fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonDetails {
}
