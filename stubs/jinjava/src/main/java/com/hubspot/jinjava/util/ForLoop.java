// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.util;

/** The "loop" variable inside {% for %}: index is 1-based. */
public class ForLoop {
  private final int length;
  private int index0 = -1;

  public ForLoop(int length) {
    this.length = length;
  }

  public void next() {
    index0++;
  }

  public int getIndex() {
    return index0 + 1;
  }

  public int getIndex0() {
    return index0;
  }

  public int getLength() {
    return length;
  }

  public boolean isFirst() {
    return index0 == 0;
  }

  public boolean isLast() {
    return index0 == length - 1;
  }

  public int getRevindex() {
    return length - index0;
  }

  public int getRevindex0() {
    return length - index0 - 1;
  }
}
