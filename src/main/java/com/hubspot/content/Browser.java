/*
 * Lists the two browsers a screenshot request can name.
 */
package com.hubspot.content;

public enum Browser {
  CHROME,
  PHANTOMJS;
}
