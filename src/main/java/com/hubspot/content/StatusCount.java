/*
 * Count of users in one status for a period identified by a week number held as a string.
 */
package com.hubspot.content;

import org.joda.time.DateTime;

public class StatusCount {
  private UserStatus status;
  private int count;
  private String weeks;

  public enum UserStatus {
    ACTIVE, CHURN, RETURN, NEW;
  }

  public StatusCount(UserStatus status, int count, String weeks) {
    this.status = status;
    this.count = count;
    this.weeks = weeks;
  }

  public UserStatus getStatus() {
    return status;
  }

  public int getCount() {
    return count;
  }

  public String getWeeks() {
    return weeks;
  }

  /**
   * Treats weeks as whole weeks after the epoch, e.g. '2' gives the instant 14 days after it;
   * non-numeric text throws NumberFormatException.
   */
  public String formatStartDate() {
    return TimeUtils.UTC_MILLIS_FORMAT.print(new DateTime(0L).plusWeeks(Integer.parseInt(weeks)));
  }
}
