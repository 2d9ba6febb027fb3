package com.hubspot.content;

import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

/**
 * Template error categories that a renderer may report beyond the project's {@link ErrorCode}s and
 * the engine's own categories. It holds no constants, so a category name read from a rendered
 * error falls through to the engine's categories.
 */
public enum ExtraErrorCategory implements TemplateErrorCategory {
  ;
}
