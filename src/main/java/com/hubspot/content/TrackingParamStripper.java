/*
 * Static helpers for cleaning link URLs. One removes query parameters whose text starts with a
 * fixed set of tracking prefixes; the other keeps only the pg parameter.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.base.Strings;
import com.google.seventeen.common.collect.ImmutableSet;

public class TrackingParamStripper {

  /**
   * Each prefix includes the equals sign, so a parameter matches only when followed by a value; a
   * bare _hse with no equals sign is kept.
   */
  private static final ImmutableSet<String> TRACKING_PARAMS = ImmutableSet.of("_hse=", "_hsh=", "_hsenc=");

  /**
   * Null becomes an empty string. Example: a?x=1&_hsenc=z&y=2 gives a?x=1&y=2. If every parameter
   * is removed the trailing question mark remains, so a?_hse=1 gives a?.
   */
  public static String stripTrackingParams(String href) {
    String cleanHref = Strings.nullToEmpty(href);
    if (!cleanHref.contains("?")) {
      return cleanHref;
    }

    String[] tokens = cleanHref.split("\\?", 2);
    StringBuilder sb = new StringBuilder(tokens[0]).append("?");
    boolean firstParam = true;
    for (String param : Splitter.on("&").split(tokens[1])) {
      boolean remove = false;
      for (String trackingParam : TRACKING_PARAMS) {
        if (param.startsWith(trackingParam)) {
          remove = true;
          break;
        }
      }

      if (!remove) {
        if (!firstParam) {
          sb.append("&");
        } else {
          firstParam = false;
        }
        sb.append(param);
      }
    }

    return sb.toString();
  }

  /**
   * A null href throws here, unlike in stripTrackingParams. A missing pg value or any parse
   * failure falls back to the part before the question mark.
   */
  public static String keepPageParam(String href) {
    int paramIndex = href.indexOf("?");
    if (paramIndex == -1) {
      return href;
    }

    String base = href.substring(0, paramIndex);
    // A trailing question mark with nothing after it yields the base without it.
    if (paramIndex == href.length() - 1) {
      return base;
    }

    String qs = href.substring(paramIndex + 1, href.length());
    try {
      QueryString parsedQs = QueryString.parse(qs);

      String pageParam = parsedQs.get("pg");
      if (pageParam == null) {
        return base;
      }

      QueryString newParams = new QueryString();
      newParams.putParameter("pg", pageParam);
      return base + newParams.toString();
    } catch (Exception e) {
      return base;
    }
  }

  private TrackingParamStripper() {
  }
}
