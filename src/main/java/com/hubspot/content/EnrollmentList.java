package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A wrapper object for certificate enrollments. CPS responses can
 * include many enrollments (see CpsClient#getEnrollments)
 *
 * <pre>
 * {
 *   "enrollments": [
 *     {
 *        ..
 *     },
 *     {
 *        ..
 *     },
 *     ...
 *   ]
 * }
 * </pre>
 */
public class EnrollmentList {
  private final List<Enrollment> enrollments;

  /**
   * When the "enrollments" key is absent this stays null, and CpsClient#getEnrollments returns
   * that null.
   */
  public EnrollmentList(@JsonProperty("enrollments") List<Enrollment> enrollments) {
    this.enrollments = enrollments;
  }

  public List<Enrollment> getEnrollments() {
    return enrollments;
  }
}
