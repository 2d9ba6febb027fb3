/*
 * Jinjava resource locator type that Guice binds to TemplateRepositoryLocator by default.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;
import com.hubspot.jinjava.loader.ResourceLocator;

@ImplementedBy(TemplateRepositoryLocator.class)
public interface TemplateLocator extends ResourceLocator {
}
