package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of an /ads/targeting-reach answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TargetingReach extends BaseEntity {
}
