// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret.errorcategory;

/** A category of template errors; implemented by enums. */
public interface TemplateErrorCategory {
}
