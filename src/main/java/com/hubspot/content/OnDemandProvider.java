/*
 * Base class for DAO providers: each get call opens a DBI onDemand proxy for T and member-injects
 * it.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.lang.reflect.ParameterizedType;

import org.skife.jdbi.v2.DBI;

/**
 * Injector member-injected dbi.onDemand proxy
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@Singleton
@Deprecated
public abstract class OnDemandProvider<T> implements Provider<T> {
  private final DBI dbi;
  private final Class<T> type;

  @Inject
  private Injector injector;

  public OnDemandProvider(DBI dbi) {
    this.dbi = dbi;
    // Reads T from the direct superclass's type argument, so a subclass must extend
    // OnDemandProvider<SomeDao> with a concrete class; otherwise a cast fails here.
    this.type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
        .getActualTypeArguments()[0];
  }

  @Override
  public T get() {
    T proxy = dbi.onDemand(type);
    injector.injectMembers(proxy);
    return proxy;
  }

}
