package com.hubspot.content;

import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;
import com.google.inject.servlet.RequestScoped;
import com.google.inject.servlet.ServletScopes;
import com.google.inject.spi.BindingScopingVisitor;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
  * Captures injections which are bound to the current request scope and can then "extend" the
  * request scope to objects created to execute tasks which must run outside the request thread.
  */
public class RequestScopePropagator {

  // collect objects which must be copied from the current request into new requests
  final private Map<Key<?>, Provider<?>> providers = new HashMap<>();

  /**
   * Bindings are scanned once, here; request-scoped ones are kept by key.
   */
  @Inject
  RequestScopePropagator(Injector injector) {
    // iterate over all bindings and keep the providers of request-scoped ones
    // builds a map so tasks can reuse the same request scope as called the async job
    for (final Map.Entry<Key<?>, Binding<?>> entry : injector.getAllBindings().entrySet()) {
      final Key<?> key = entry.getKey();
      final Binding<?> binding = entry.getValue();

      if (binding.acceptScopingVisitor(scopingVisitor)) {
        providers.put(key, binding.getProvider());
      }
    }
  }

  private static final BindingScopingVisitor<Boolean> scopingVisitor = new BindingScopingVisitor<Boolean>() {
    @Override
    public Boolean visitScopeAnnotation(Class<? extends Annotation> scopeAnnotation) {
      return (scopeAnnotation == RequestScoped.class);
    }

    @Override
    public Boolean visitScope(Scope scope) {
      return (scope == ServletScopes.REQUEST);
    }

    @Override
    public Boolean visitNoScoping() {
      return false;
    }

    @Override
    public Boolean visitEagerSingleton() {
      return false;
    }
  };

  /**
   * Every provider is called now on the calling thread, so this must run inside a request. The
   * snapshot is seeded into the continued scope when the callable runs on another thread.
   */
  public <T> Callable<T> propagateRequestScope(Callable<T> callable) {
    final Map<Key<?>, Object> seededValues = new HashMap<>();

    for (final Map.Entry<Key<?>, Provider<?>> entry : providers.entrySet()) {
      seededValues.put(entry.getKey(), entry.getValue().get());
    }

    return ServletScopes.continueRequest(callable, seededValues);
  }
}
