/*
 * Groups several error entities under one entity so a number of failures can be reported together.
 * The constructor seeds a mutable list, addError appends to it and setErrors replaces its contents
 * in place.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.exceptions.ErrorEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Jackson leaves empty or null properties out, so a composite with no errors serializes without an
 * errors field.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CompositeErrorEntity extends ErrorEntity {
  private final Collection<ErrorEntity> errors;

  public CompositeErrorEntity(ErrorEntity... errors) {
    this.errors = new ArrayList<>();
    this.errors.addAll(Arrays.asList(errors));
  }

  public Collection<ErrorEntity> getErrors() {
    return errors;
  }

  public void addError(ErrorEntity errorEntity) {
    errors.add(errorEntity);
  }

  public void setErrors(List<? extends ErrorEntity> errors) {
    this.errors.clear();
    this.errors.addAll(errors);
  }
}
