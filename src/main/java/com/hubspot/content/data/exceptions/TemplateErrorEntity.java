/*
 * Error entity that holds one template error category and the list of key-to-message maps reported
 * under it, with a fixed message set at construction.
 */
package com.hubspot.content.data.exceptions;

import com.hubspot.exceptions.ErrorEntity;
import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

import java.util.List;
import java.util.Map;

public class TemplateErrorEntity extends ErrorEntity {
  private TemplateErrorCategory errorCategory;
  private List<Map<String, String>> errors;

  public TemplateErrorEntity(
    TemplateErrorCategory category,
    List<Map<String, String>> errors
  ) {
    this.errorCategory = category;
    // The list is stored as given, not copied, so later changes made by the caller show through.
    this.errors = errors;
    this.setMessage("Template validation error");
  }

  public List<Map<String, String>> getErrors() {
    return this.errors;
  }

  public TemplateErrorCategory getErrorCategory() {
    return errorCategory;
  }

  public void setErrorCategory(TemplateErrorCategory errorCategory) {
    this.errorCategory = errorCategory;
  }

  /**
   * Replaces the list in place and returns this same instance.
   */
  public ErrorEntity withErrors(List<Map<String, String>> errors) {
    this.errors = errors;
    return this;
  }
}
