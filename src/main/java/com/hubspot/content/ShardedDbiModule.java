/*
 * Deprecated Guice module that binds a settable DBI holder, and the DBI it provides, under the
 * namespace name. It also binds the subclass's type argument T to an on-demand DAO from that DBI.
 */
package com.hubspot.content;

import com.google.inject.Provider;
import com.google.inject.name.Names;

import java.lang.reflect.ParameterizedType;

import org.skife.jdbi.v2.DBI;

@Deprecated
public abstract class ShardedDbiModule<T> extends ClassEqualityModule {

  private final String namespace;
  private final Class<T> type;
  private final SettableDbiProvider dbiHolder;

  public ShardedDbiModule(String namespace) {
    this.namespace = namespace;
    // The runtime class must directly extend this class with a concrete type argument, as in
    // extends ShardedDbiModule<FooDao>; otherwise the cast or the class cast of the argument
    // fails.
    final ParameterizedType superclass = (ParameterizedType) this.getClass().getGenericSuperclass();
    this.type = (Class<T>) superclass.getActualTypeArguments()[0];
    this.dbiHolder = new SettableDbiProvider();
  }

  @Override
  protected void configure() {
    bind(SettableDbiProvider.class)
        .annotatedWith(Names.named(namespace))
        .toInstance(dbiHolder);

    bind(DBI.class)
        .annotatedWith(Names.named(namespace))
        .toProvider(dbiHolder);

    // The binding has no scope, so each injection calls provideDbi again and gets a fresh
    // on-demand DAO.
    bind(type)
        .toProvider(new Provider<T>() {
          @Override
          public T get() {
            return dbiHolder.provideDbi().onDemand(type);
          }
        });
  }
}
