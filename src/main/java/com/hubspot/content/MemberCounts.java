/*
 * Holds a total member count with employee and non-employee splits as plain settable ints. Nothing
 * here relates the three, so the total need not equal the sum of the other two.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

public class MemberCounts extends XmlBase {
  protected int count;
  protected int employeeCount;
  protected int nonEmployeeCount;

  /**
   * Prints all three counts, which stay 0 when never set.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
            .add("count", count)
            .add("employeeCount", employeeCount)
            .add("nonEmployeeCount", nonEmployeeCount)
            .toString();
  }

  public int getCount() {
    return this.count;
  }

  public int getEmployeeCount() {
    return this.employeeCount;
  }

  public int getNonEmployeeCount() {
    return this.nonEmployeeCount;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setEmployeeCount(int employeeCount) {
    this.employeeCount = employeeCount;
  }

  public void setNonEmployeeCount(int nonEmployeeCount) {
    this.nonEmployeeCount = nonEmployeeCount;
  }
}
