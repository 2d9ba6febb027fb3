/*
 * Plain enum constants with no fields or state; implementing the Jinjava TemplateErrorCategory
 * type lets each one be passed wherever the template engine expects an error category.
 */
package com.hubspot.content;

import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

/**
 * Categories of the template errors that the project's tags and functions report.
 */
public enum ErrorCode implements TemplateErrorCategory {
  /**
   * The constants are listed alphabetically, and reordering them changes their ordinal() values.
   */
  BAD_URL_FOR_SOCIAL_SITE,
  BLOG_INVALID_PARAMETERS,
  BLOG_NOT_FOUND_BY_ID,
  CONTACT_EXISTS,
  FLEXAREA_MAIN_TAG,
  FLEXAREA_ROWS_AND_WIDGETS,
  INVALID_ATTRIBUTE_JSON,
  INVALID_COLOR_VARIANT_RGB_COLOR,
  INVALID_CONVERT_RGB_COLOR,
  MENU_UNKNOWN_VALUES,
  MISSING_RESOURCE,
  MISSING_TEMPLATE,
  MULTIPLE_FLEXAREA_TAGS,
  TAG_MISSING_NAME,
  TARGETED_CONTENT_RULE_ERROR,
  TARGETED_CONTENT_RULE_MISSING,
  UNKNOWN_EMBED_TYPE
}
