/*
 * Labels a contact POSITIVE, NEGATIVE or UNLABELED. The label comes either from its stored
 * list-membership flags (no-arg constructor) or from a LifecycleFilter's positive and negative
 * rules.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.io.Serializable;

public class LabelAssigner implements Serializable {

  private final Optional<LifecycleFilter> model;
  private final boolean useStoredLabels;

  public LabelAssigner(LifecycleFilter model) {
    this.model = Optional.of(model);
    this.useStoredLabels = false;
  }

  public LabelAssigner() {
    this.model = Optional.absent();
    this.useStoredLabels = true;
  }

  public LabeledExample label(ContactRecord2 contact) {
    // The model is absent only in stored-label mode, so model.get() in labelFromModel is never
    // reached without a model.
    if (useStoredLabels)
      return labelFromFlags(contact);
    else
      return labelFromModel(contact);
  }

  private LabeledExample labelFromFlags(ContactRecord2 contact) {
    // Positive is tested first, so a contact in both lists is labeled POSITIVE.
    if (contact.isMemberOfPositiveList()) {
      return new LabeledExample(contact.getVid(), ExampleLabel.POSITIVE);
    } else if (contact.isMemberOfNegativeList()) {
      return new LabeledExample(contact.getVid(), ExampleLabel.NEGATIVE);
    } else
      return new LabeledExample(contact.getVid(), ExampleLabel.UNLABELED);
  }

  private LabeledExample labelFromModel(ContactRecord2 contact) {
    // Same order here: a contact matching both filter rules is labeled POSITIVE.
    if (this.model.get().isPositive(contact)) {
      return new LabeledExample(contact.getVid(), ExampleLabel.POSITIVE);
    }
    else if (this.model.get().isNegative(contact)) {
      return new LabeledExample(contact.getVid(), ExampleLabel.NEGATIVE);
    }
    else
      return new LabeledExample(contact.getVid(), ExampleLabel.UNLABELED);
  }
}
