// Stand-in for an outside library annotation that cannot be had: a resource method so marked
// answers with only the JSON properties named by its "property" query parameters. Applied by
// PropertyFilteringResourceFilterFactory, which Jersey finds through META-INF/services.
// Written from the project's callers.
package com.hubspot.jersey.dropwizard.propertyfiltering;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PropertyFiltering {
  /**
   * Dotted path of the part of the response to filter, e.g. "objects" for a page of results; empty
   * for the whole response. An array there has each of its elements filtered.
   */
  String on() default "";
}
