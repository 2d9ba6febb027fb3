/*
 * Wires failure injection into Guice. The failure set comes from FailureSetProvider, and the
 * header-forwarding modifier joins the set of request modifiers. A named key service, used by
 * FitAuthenticator, is built from configuration.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;

import java.util.Set;

public class FitModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    bind(new TypeLiteral<Set<TimedFailure>>(){}).toProvider(FailureSetProvider.class);
    // Multibinder adds to a set that other modules can also contribute to, instead of replacing
    // it.
    Multibinder.newSetBinder(binder(), RequestModifier.class).addBinding().toProvider(FailureHeaderProvider.class);
  }

  @Provides @Singleton
  @Named("fit.manager.provider")
  public ShhKeyService createFitManager(ConfigSource configSource) {
    // Built once per injector from the "fit.auth" configuration property.
    return new HmacShhKeyService(new SignerProvider(configSource.getProperty("fit.auth")));
  }
}
