/*
 * Joins path chunks, adding a slash between two chunks only when neither side already supplies
 * one; the first chunk gets none.
 */
package com.hubspot.content;

public class PathUtils {

  public static String joinPaths(String... chunks) {
    StringBuilder builder = new StringBuilder();
    for (String chunk : chunks) {
      if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '/' && !chunk.startsWith("/")) {
        builder.append('/');
      }
      builder.append(chunk);
    }
    return builder.toString();
  }

}
