package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The settings part of a person's profile, carried along with PersonProfile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileSettings {
}
