package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.exceptions.ErrorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * An error entity that carries a list of error strings; empty fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ListErrorEntity extends ErrorEntity {
  private final List<String> errors = new ArrayList<>();

  public List<String> getErrors() {
    return errors;
  }

  public void setErrors(List<String> errors) {
    this.errors.clear();
    this.errors.addAll(errors);
  }
}
