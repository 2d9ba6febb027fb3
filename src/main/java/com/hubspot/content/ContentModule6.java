/*
 * Guice module that only installs the template, locale and content Guice modules, in that order.
 */
package com.hubspot.content;

public class ContentModule6 extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new TemplateModule2());
    install(new LocaleModule(false));
    install(new ContentGuiceModule());
  }
}
