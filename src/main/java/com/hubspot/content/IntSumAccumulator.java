/*
 * Sums the accepted values, each of which must be an Integer; isDone never signals an early stop.
 */
package com.hubspot.content;

class IntSumAccumulator implements ResultCollector {
  private int total = 0;

  @Override
  public void accept(Object value) {
    this.total += Integer.class.cast(value);
  }

  @Override
  public Object result() {
    return total;
  }

  @Override
  public boolean isDone() {
    return false;
  }
}
