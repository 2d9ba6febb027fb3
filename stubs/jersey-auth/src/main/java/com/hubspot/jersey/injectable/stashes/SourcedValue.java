// Stand-in for an outside library class that cannot be had: a stashed value together with the
// name of whatever set it. Written from the project's callers.
package com.hubspot.jersey.injectable.stashes;

public final class SourcedValue<T> {
  private final T value;
  private final String source;

  public SourcedValue(T value, String source) {
    this.value = value;
    this.source = source;
  }

  public T getValue() {
    return value;
  }

  public String getSource() {
    return source;
  }

  @Override
  public String toString() {
    return "SourcedValue{value=" + value + ", source=" + source + "}";
  }
}
