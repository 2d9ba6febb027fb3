package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The people analytics API's answer; PeopleAnalyticsApi hands it on and reads none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeopleAnalyticsResponse {
}
