package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of an /autocomplete answer (a company, title, group or field of study).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutocompleteResult extends BaseEntity {
}
