package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A portal's info as the portal info API returns it; PortalInfoClient hands it on and reads none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalInfo {
}
