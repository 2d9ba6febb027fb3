// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret.errorcategory;

/** The engine's own error category. */
public enum BasicTemplateErrorCategory implements TemplateErrorCategory {
  UNKNOWN
}
