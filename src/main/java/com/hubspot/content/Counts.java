/*
 * Immutable triple of long counters. Starting from zero and applying sum repeatedly folds many
 * Counts into one total.
 */
package com.hubspot.content;

public class Counts {

  private final long countThree;
  private final long countTwo;
  private final long countOne;

  /**
   * Arguments come in the order one, two, three, whatever order the fields are declared in.
   */
  public Counts(long countOne, long countTwo, long countThree) {
    this.countOne = countOne;
    this.countTwo = countTwo;
    this.countThree = countThree;
  }

  public long getCountThree() {
    return countThree;
  }

  public long getCountTwo() {
    return countTwo;
  }

  public long getCountOne() {
    return countOne;
  }

  public static Counts zero() {
    return new Counts(0, 0, 0);
  }

  /**
   * Returns a new instance, for example (1,2,3) plus (4,5,6) gives (5,7,9), and plain long
   * addition wraps on overflow.
   */
  public static Counts sum(Counts a, Counts b) {
    return new Counts(
        a.getCountOne() + b.getCountOne(),
        a.getCountTwo() + b.getCountTwo(),
        a.getCountThree() + b.getCountThree()
    );
  }
}
