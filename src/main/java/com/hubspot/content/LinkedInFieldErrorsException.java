/*
 * Status-400 exception whose error entity carries the list of per-field API errors. The entity
 * keeps an ImmutableList copy, so later changes to the caller's list do not show through; a null
 * list or null element fails in copyOf.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.hubspot.exceptions.ErrorEntity;

import java.util.List;

public class LinkedInFieldErrorsException extends HttpStatusException {
  public LinkedInFieldErrorsException(List<ApiError2> fieldErrors) {
    super(400, "LinkedIn Field Errors");

    setErrorEntity(new FieldErrorsEntity(fieldErrors));
  }

  public static class FieldErrorsEntity extends ErrorEntity {
    private final ImmutableList<ApiError2> fieldErrors;

    public FieldErrorsEntity(List<ApiError2> fieldErrors) {
      this.fieldErrors = ImmutableList.copyOf(fieldErrors);
    }

    public List<ApiError2> getFieldErrors() {
      return this.fieldErrors;
    }
  }
}
