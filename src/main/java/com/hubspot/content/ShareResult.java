package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What the social network answers to a new share (profile or company): the share's id, read from
 * the 201 response body.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareResult extends BaseEntity {
}
