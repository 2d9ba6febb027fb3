package com.hubspot.content;

/**
 * Named LinkedIn error codes, passed on as strings through toString().
 */
public enum LinkedInErrorType {
  LINKEDIN_CAMPAIGN_CREATIVE_QUOTA_EXCEEDED;
}
