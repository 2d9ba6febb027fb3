package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A company's statistics as the social network's API returns them for /companies/{id}/company-statistics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyStatistics extends BaseEntity {
}
