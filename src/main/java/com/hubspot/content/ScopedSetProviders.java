/*
 * Builds a provider for the injected failure set that can also be called outside request scope. If
 * the injector lacks either the set binding or the in-scope flag, it returns a constant empty set.
 * Otherwise each get checks the flag first and only then asks for the set.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.google.inject.util.Providers;

import java.util.Collections;
import java.util.Set;

public class ScopedSetProviders {
  private static final Key<Set<TimedFailure>> SET_KEY = Key.get(new TypeLiteral<Set<TimedFailure>>(){});
  private static final Key<Boolean> IN_SCOPE_KEY = Key.get(Boolean.class, Names.named("guice.is.in.scope"));

  public static Provider<Set<TimedFailure>> getSetProvider(Injector injector) {
    // Bindings are checked once, here; the returned provider does not look again.
    if (hasBindings(injector)) {
      return guardedProvider(injector.getProvider(SET_KEY), injector.getProvider(IN_SCOPE_KEY));
    } else {
      return Providers.of(Collections.emptySet());
    }
  }

  private static boolean hasBindings(Injector injector) {
    return injector.getExistingBinding(SET_KEY) != null && injector.getExistingBinding(IN_SCOPE_KEY) != null;
  }

  private static Provider<Set<TimedFailure>> guardedProvider(Provider<Set<TimedFailure>> setProvider,
      Provider<Boolean> inScopeProvider) {
    return new Provider<Set<TimedFailure>>() {
      @Override
      public Set<TimedFailure> get() {
        // When out of scope, setProvider is never called, so the set is not resolved where no
        // request exists.
        if (inScopeProvider.get()) {
          return setProvider.get();
        } else {
          return Collections.emptySet();
        }
      }
    };
  }
}
