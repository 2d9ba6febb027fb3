/*
 * Wraps a contact vid as a serializable value object whose equality and hash use only the number;
 * Jackson writes it as the bare number through get.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonValue;
import com.google.seventeen.common.base.Objects;

import java.io.Serializable;

public class Vid implements Serializable {
  private final long vid;

  public Vid(long v) {
    vid = v;
  }

  public Vid(String v) {
    // Parses a decimal string; a null or non-numeric string throws NumberFormatException.
    vid = new Long(v);
  }

  @JsonValue
  public long get() {
    return vid;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the high and low 32 bits as Long.hashCode does and adds the seed of 31, so equal vids
    // always hash equally.
    result = prime * result + (int) (vid ^ (vid >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Vid other = (Vid) obj;
    if (vid != other.vid) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(Vid.class).add("vid", vid).toString();
  }
}
