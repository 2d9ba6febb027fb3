/*
 * A page of TimestampFilter values with a more-pages flag and a String cursor, all passed straight
 * to PagedResult3.
 */
package com.hubspot.content;

import java.util.List;

public class TimestampFilterPage extends PagedResult3<TimestampFilter, String> {
  public TimestampFilterPage(List<TimestampFilter> values, boolean hasMore, String cursor) {
    super(values, hasMore, cursor);
  }
}
