package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A person of the people analytics API; PeopleClient hands it on and reads none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Person {
}
