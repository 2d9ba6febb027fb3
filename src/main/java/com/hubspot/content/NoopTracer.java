/*
 * Tracer whose start and end do nothing, named by its simple class name, with an empty string
 * form.
 */
package com.hubspot.content;

public class NoopTracer implements Tracer {

  public static final NoopTracer INSTANCE = new NoopTracer();

  public String getName() {
    return getClass().getSimpleName();
  }
  public void start(String name) {
    // Noop
  }

  public void end(String name) {
    // Noop
  }

  public String toString() {
    return "";
  }
}
