/*
 * Declares a Long value that can be read as milliseconds or as seconds.
 */
package com.hubspot.content;

public interface LongDuration extends Value2<Long> {

  long getMillis();

  int getSeconds();

}
