/*
 * Holds email and RSS subscriber counts for one day, keyed by a yyyy-MM-dd string. It offers
 * helpers to add, take the maximum of, difference and sort such records. It also converts dates
 * between that string, an integer of YYYYMMDD digits, Joda DateMidnight and epoch milliseconds.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Ordering;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateMidnight;

public class SubscriberStats {
  private static final String DATE_FORMAT = "%d-%02d-%02d";

  /**
   * Compares date strings lexicographically, which matches calendar order only for zero-padded
   * four-digit years.
   */
  private static final Ordering<SubscriberStats> DATE_ORDERING = new Ordering<SubscriberStats>() {
    @Override
    public int compare(SubscriberStats a, SubscriberStats b) {
      return a.getDate().compareTo(b.getDate());
    }
  };

  public static SubscriberStats fromDate(String date) {
    SubscriberStats result = new SubscriberStats(date);
    result.setRssCount(0);
    result.setEmailCount(0);
    return result;
  }

  public static SubscriberStats diff(SubscriberStats before, SubscriberStats after) {
    // Takes the later record's date; counts go negative if they dropped between the two records.
    SubscriberStats result = new SubscriberStats(after.getDate());
    result.setEmailCount(after.getEmailCount() - before.getEmailCount());
    result.setRssCount(after.getRssCount() - before.getRssCount());
    return result;
  }

  @JsonCreator
  public SubscriberStats(@JsonProperty("date") String date) {
    this.date = date;
  }

  public SubscriberStats(int dateInt) {
    this.date = formatDate(dateInt);
  }

  private String date;
  public String getDate() {
    return date;
  }

  private long emailCount;
  public long getEmailCount() {
    return emailCount;
  }

  public void setEmailCount(long emailCount) {
    this.emailCount = emailCount;
  }

  private long rssCount;
  public long getRssCount() {
    return rssCount;
  }

  public void setRssCount(long rssCount) {
    this.rssCount = rssCount;
  }

  /**
   * add and max both mutate this record in place and leave the argument unchanged.
   */
  public void add(SubscriberStats o) {
    emailCount += o.getEmailCount();
    rssCount += o.getRssCount();
  }

  public void max(SubscriberStats o) {
    emailCount = Math.max(emailCount, o.getEmailCount());
    rssCount = Math.max(rssCount, o.getRssCount());
  }

  public static String formatDate(int dateInt) {
    int year = dateInt / 10000;
    int day = dateInt % 100;
    // Reads digits laid out as YYYYMMDD: the year is the leading digits, the day the last two, and
    // the month the two between them.
    int month = (dateInt - year * 10000 - day) / 100;

    // Month and day are zero-padded to two digits, but the year is not padded.
    return String.format(DATE_FORMAT, year, month, day);
  }

  public static DateMidnight toDateMidnight(int dateInt) {
    int year = dateInt / 10000;
    int day = dateInt % 100;
    int month = (dateInt - year * 10000 - day) / 100;

    // Uses Joda's default time zone, while toDateInt reads its timestamp in UTC.
    return new DateMidnight(year, month, day);
  }

  public static DateMidnight parseDate(String date) {
    // Expects three numeric hyphen-separated parts; fewer parts throw
    // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException.
    String[] parts = date.split("-");
    return new DateMidnight(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
  }

  public static int toDateInt(Long ts) {
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    // A null ts throws NullPointerException when unboxed here.
    cal.setTime(new Date(ts));
    // Calendar months start at 0, hence the +1.
    return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
  }

  public static Collection<SubscriberStats> sortByDate(Collection<SubscriberStats> stats) {
    // Returns a new sorted list and leaves the input untouched.
    return DATE_ORDERING.sortedCopy(stats);
  }

  @Override
  public String toString() {
    return "Subscribers [date=" + date + ", email=" + emailCount + ", rss=" + rssCount + "]";
  }
}
