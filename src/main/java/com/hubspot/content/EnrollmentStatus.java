/*
 * Maps enrollment states to fixed integer ids and back. fromBytes and fromId both scan values()
 * for the constant with the matching id.
 */
package com.hubspot.content;

import java.util.Arrays;

public enum EnrollmentStatus {
  ENROLLED(0),
  COMPLETED(1),
  UNENROLLED(2);

  private int id;

  EnrollmentStatus(int id) {
    this.id = id;
  }

  public static EnrollmentStatus fromBytes(byte[] bytes) {
    // ByteUtils.toInt produces the id, and then the same lookup as fromId applies.
    int id = ByteUtils.toInt(bytes);
    return Arrays.stream(EnrollmentStatus.values())
        .filter(enrollmentStatus -> enrollmentStatus.getId() == id)
        .findFirst()
        .<IllegalArgumentException>orElseThrow(() -> {
          throw new IllegalArgumentException("Unexpected id: " + id);
        });
  }

  /**
   * Linear search over the three constants: fromId(2) gives UNENROLLED, and fromId(5) throws
   * IllegalArgumentException.
   */
  public static EnrollmentStatus fromId(int id) {
    return Arrays.stream(EnrollmentStatus.values())
        .filter(enrollmentStatus -> enrollmentStatus.getId() == id)
        .findFirst()
        .<IllegalArgumentException>orElseThrow(() -> {
          throw new IllegalArgumentException("Unexpected id: " + id);
        });
  }

  public int getId() {
    return id;
  }
}
