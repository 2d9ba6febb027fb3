/*
 * Immutable pair of a record id and its example label, usable as a set key and re-identifiable
 * through Identifiable2.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

import java.io.Serializable;

public class LabeledExample implements Identifiable2, Serializable {
  private final long id;
  private final ExampleLabel exampleLabel;

  public LabeledExample(long id, ExampleLabel exampleLabel) {
    this.id = id;
    this.exampleLabel = exampleLabel;
  }

  @Override
  public long getId() {
    return id;
  }

  public LabeledExample copyWithId(long id) {
    return new LabeledExample(id, exampleLabel);
  }

  public ExampleLabel getExampleLabel() {
    return exampleLabel;
  }

  public double getLabelValue() {
    // Only POSITIVE maps to 1.0; NEGATIVE and UNLABELED both give 0.0, so the numeric value cannot
    // tell them apart.
    return exampleLabel == ExampleLabel.POSITIVE ? 1.0 : 0.0;
  }

  @Override
  public int hashCode() {
    // Hashes the label ordinal together with the id, matching equals, which compares the same two
    // values.
    return Objects.hashCode(id, exampleLabel.ordinal());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LabeledExample)) {
      return false;
    }
    LabeledExample that = (LabeledExample) obj;
    return Objects.equal(exampleLabel.ordinal(), that.exampleLabel.ordinal()) && Objects.equal(id, that.id);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(LabeledExample.class)
        .add("id", id)
        .add("exampleLabel", exampleLabel)
        .toString();
  }

  @Override
  public Identifiable2 withId(long id) {
    // Returns a new instance; this one keeps its id.
    return copyWithId(id);
  }
}
