/*
 * Guice TypeListener that inspects the public constructors of each encountered type that carry
 * either Guice's or javax's @Inject. For every parameter that is a String, a primitive or a
 * primitive wrapper and also carries @Named in either flavour, it calls getOptional on the config
 * source with that name.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.primitives.Primitives;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

/**
 * Listens for injectable constructors, looking for @Named parameters of simple types
 * (String, primitives and their wrappers). Each such name is looked up in the config source.
 */
public class NamedConstructorListener implements TypeListener {
  private final ConfigSource config;

  public NamedConstructorListener(final ConfigSource config) {
    this.config = config;
  }

  public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
    // getConstructors returns public constructors only, so a non-public @Inject constructor is
    // never examined.
    for (Constructor constructor : type.getRawType().getConstructors()) {
      if (!hasInjectAnnotation(constructor)) {
        continue;
      }
      bindConstructorNames(constructor);
    }
  }

  private boolean hasInjectAnnotation(Constructor<?> constructor) {
    return constructor.isAnnotationPresent(Inject.class) || constructor.isAnnotationPresent(javax.inject.Inject.class);
  }

  private void bindConstructorNames(Constructor<?> constructor) {
    // i is the parameter position, keeping the row taken from getParameterAnnotations aligned with
    // the type taken from getParameterTypes.
    int i = 0;
    for (Class param : constructor.getParameterTypes()) {
      if (isSimpleType(param)) {
        final Optional<Named> named = findNamedAnnotation(constructor.getParameterAnnotations()[i]);
        if (named.isPresent()) {
          config.getOptional(named.get().value());
        }
      }
      i++;
    }
  }

  private boolean isSimpleType(Class<?> param) {
    return String.class.equals(param) ||
            Primitives.allPrimitiveTypes().contains(param) ||
            Primitives.allWrapperTypes().contains(param);
  }

  private Optional<Named> findNamedAnnotation(Annotation[] annotations) {
    for (Annotation annotation : annotations) {
      if (annotation instanceof Named) {
        return Optional.of((Named) annotation);
      } else if (annotation instanceof javax.inject.Named) {
        return Optional.of(Names.named(((javax.inject.Named) annotation).value()));
      }
    }

    return Optional.absent();
  }
}
