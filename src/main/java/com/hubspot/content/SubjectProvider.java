/*
 * Supplies the current Subject from SubjectStash, fetched from the injector on each get. A null
 * value, or any exception during the lookup, gives empty.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.hubspot.jersey.auth.injectables.SubjectStash;
import com.hubspot.jersey.auth.subjects.Subject;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;

@Singleton
public class SubjectProvider implements Provider<Optional<Subject>> {

  private final Injector injector;

  @Inject
  public SubjectProvider(Injector injector) {
    this.injector = injector;
  }

  @Override
  public Optional<Subject> get() {
    try {
      // Resolving the stash on each call lets this singleton read a value bound to whatever scope
      // is current.
      return Optional.ofNullable(injector.getInstance(SubjectStash.class).getValue());
    } catch (Exception e) {
      return Optional.empty();
    }
  }
}
