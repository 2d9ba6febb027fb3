/*
 * Marks the start and end of named, timed sections of work.
 */
package com.hubspot.content;

public interface Tracer {

  void start(String name);

  void end(String name);

}
