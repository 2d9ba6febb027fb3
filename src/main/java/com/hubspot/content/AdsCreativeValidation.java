/*
 * Records the result of checking one ads account: its id plus an optional IssueType, where an
 * empty Optional means no issue was found. The constructor is private, so instances come only from
 * the static factories, and forAll applies one issue to many accounts at once.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Optional;

public class AdsCreativeValidation {

  public enum IssueType {
    NO_ACTIVE_CREATIVES,
    TOO_MANY_CREATIVES,
    ADS_ACCOUNT_NOT_FOUND,
    ADS_ACCOUNT_MISSING_SCOPES
  }

  private final long accountId;
  private final Optional<IssueType> issueType;

  /**
   * Builds one result per id in iteration order, so duplicate ids give duplicate entries and an
   * empty collection gives an empty list.
   */
  public static ImmutableList<AdsCreativeValidation> forAll(
      Collection<Long> accountIds,
      IssueType issueType
  ) {
    return accountIds.stream()
        .map(accountId -> new AdsCreativeValidation(accountId, Optional.of(issueType)))
        .collect(GuavaCollectors.toImmutableList());
  }

  public static AdsCreativeValidation of(long accountId, IssueType issueType) {
    return new AdsCreativeValidation(accountId, Optional.of(issueType));
  }

  public static AdsCreativeValidation ofNoIssue(long accountId) {
    return new AdsCreativeValidation(accountId, Optional.empty());
  }

  private AdsCreativeValidation(long accountId, Optional<IssueType> issueType) {
    this.accountId = accountId;
    this.issueType = issueType;
  }

  public long getAccountId() {
    return accountId;
  }

  public Optional<IssueType> getIssueType() {
    return issueType;
  }

  public boolean hasNoIssue() {
    return !issueType.isPresent();
  }

  /**
   * A no-issue result returns false for every argument, and a null argument is never equal to a
   * present enum value.
   */
  public boolean hasIssueType(IssueType issueType) {
    if (!this.issueType.isPresent()) {
      return false;
    }
    return this.issueType.get().equals(issueType);
  }
}
