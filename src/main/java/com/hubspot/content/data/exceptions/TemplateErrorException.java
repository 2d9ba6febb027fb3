/*
 * Groups a list of template errors by category into one TemplateErrorEntity per category. It wraps
 * them in a CompositeErrorEntity tagged TEMPLATE_VALIDATION_FAILED and installs that as the
 * bad-request error entity. The raw errors stay available through getErrors.
 */
package com.hubspot.content.data.exceptions;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BadRequestException4;
import com.hubspot.content.CompositeErrorEntity;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TemplateErrorException extends BadRequestException4 {

  private static final String MESSAGE = "There were errors when validating your template.";
  private static final String ERROR_TYPE = "TEMPLATE_VALIDATION_FAILED";
  private final List<TemplateError> templateErrors;

  public TemplateErrorException(List<TemplateError> templateErrors) {
    super(MESSAGE);
    this.templateErrors = templateErrors;

    // HashMap keys leave the order of categories in the output unpredictable, while errors inside
    // one category keep their input order. For inputs in categories A, B, A the result is two
    // entities: A with two maps and B with one.
    Map<TemplateErrorCategory, List<Map<String, String>>> errorsMap = new HashMap<>();
    templateErrors
      .stream()
      .forEach(e -> {
        if (!errorsMap.containsKey(e.getCategory())) {
          errorsMap.put(e.getCategory(), new ArrayList<>());
        }
        Map<String, String> categoryErrors = e.getCategoryErrors();
        // An error without category details falls back to a single entry that maps the reason's
        // string form to the message.
        if (categoryErrors == null) {
          categoryErrors =
            ImmutableMap.<String, String>of(e.getReason().toString(), e.getMessage());
        }
        errorsMap.get(e.getCategory()).add(categoryErrors);
      });

    List<TemplateErrorEntity> detailedErrors = errorsMap
      .entrySet()
      .stream()
      .map(e -> new TemplateErrorEntity(e.getKey(), e.getValue()))
      .collect(Collectors.toList());

    CompositeErrorEntity compositeError = new CompositeErrorEntity();
    compositeError.setMessage("Error validating template.");
    compositeError.setErrorType(ERROR_TYPE);
    compositeError.setErrors(detailedErrors);

    this.setErrorEntity(compositeError);
  }

  public List<TemplateError> getErrors() {
    return this.templateErrors;
  }
}
