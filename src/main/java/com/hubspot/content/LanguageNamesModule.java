/*
 * Binds the @LanguageNames nested map to LanguageNameProvider as a singleton, so the classpath
 * scan and parse run at most once per injector.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;

import java.util.Map;

public class LanguageNamesModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    bind(new TypeLiteral<Map<String, Map<String, String>>>() {})
        .annotatedWith(LanguageNames.class)
        .toProvider(LanguageNameProvider.class)
        .in(Singleton.class);
  }
}
