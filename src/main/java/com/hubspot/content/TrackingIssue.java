/*
 * Describes a tracking problem for a portal, with an optional code and an issue type. When unset,
 * the defaults make an issue an error that is visible and not retryable. Its timestamp is the
 * current time in milliseconds, taken when the instance is built.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TrackingIssue {
  public abstract Optional<Integer> getOptionalCode();
  public abstract int getPortalId();
  public abstract IssueType getIssueType();

  @Value.Default
  public long getTimestamp() {
    return System.currentTimeMillis();
  }

  @Value.Default
  public IssueSeverity getSeverity() {
    return IssueSeverity.ERROR;
  }

  @Value.Default
  public boolean isRetryable() {
    return false;
  }

  @Value.Default
  public boolean isVisible() {
    return true;
  }

  public enum IssueType {
    ADWORDS_TRACKING_TEMPLATE_MISCONFIGURATION,
    ADWORDS_AUTH_ISSUES,
    ADWORDS_CONVERSION_REPORTING_PERMISSIONS,
    ADWORDS_EXISTING_TEMPLATE_REPLACED_WITH_HUBSPOT_TEMPLATE,
    ADWORDS_NON_HUBSPOT_TEMPLATE_FOUND,
    LINKEDIN_REQUIRES_AUTH;
  }

  public enum IssueSeverity {
    INFO,
    ERROR;
  }
}
