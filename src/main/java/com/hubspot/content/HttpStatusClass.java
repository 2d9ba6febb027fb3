/*
 * Sorts integer HTTP status codes into four classes by half-open ranges and answers redirect and
 * retry questions by testing a code against those ranges in turn.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.Range;

import java.net.HttpURLConnection;

/**
 * Codes below 200 fall in no class, so every helper returns false for them, while SERVER_ERROR has
 * no upper bound.
 */
public enum HttpStatusClass {
  SUCCESS(Range.closedOpen(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_MULT_CHOICE)),
  REDIRECT(Range.closedOpen(HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_BAD_REQUEST)),
  CLIENT_ERROR(Range.closedOpen(HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_INTERNAL_ERROR)),
  SERVER_ERROR(Range.atLeast(HttpURLConnection.HTTP_INTERNAL_ERROR));

  private Range<Integer> range;

  private HttpStatusClass(Range<Integer> range) {
    this.range = range;
  }

  public static boolean isRedirect(int statusCode) {
    return containsStatus(statusCode, REDIRECT);
  }

  public static boolean isRetryableError(int i) {
    // True for any code of 400 or above except 401; for example 404 and 503 qualify, but 301 does
    // not.
    return i != HttpURLConnection.HTTP_UNAUTHORIZED && containsStatus(i, CLIENT_ERROR, SERVER_ERROR);
  }

  private boolean inRange(int i) {
    return range.contains(i);
  }

  public static boolean containsStatus(int i, HttpStatusClass... statuses) {
    for (HttpStatusClass statusClass : statuses) {
      if (statusClass.inRange(i)) {
        return true;
      }
    }
    return false;
  }

  public static HttpStatusClass fromName(String name) {
    // Accepts hyphenated names in any case, so "client-error" becomes CLIENT_ERROR; an unknown
    // name makes valueOf throw IllegalArgumentException.
    return HttpStatusClass.valueOf(name.toUpperCase().replace('-', '_'));
  }
}
