package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * The kind of a CTA, known by its numeric id (Cta.getKindId). Read and written as the bare id.
 */
public final class TargetType implements Serializable {
  private static final long serialVersionUID = 1L;

  private final int id;

  @JsonCreator
  public TargetType(int id) {
    this.id = id;
  }

  @JsonValue
  public int getId() {
    return id;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof TargetType && ((TargetType) obj).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  @Override
  public String toString() {
    return Integer.toString(id);
  }
}
