/*
 * Declares an Integer value that can be read as milliseconds or as seconds.
 */
package com.hubspot.content;

public interface IntegerDuration extends Value2<Integer> {
  long getMillis();

  int getSeconds();
}
