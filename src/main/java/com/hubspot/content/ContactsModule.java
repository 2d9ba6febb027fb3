/*
 * Guice module that binds an assisted-inject factory for LockManager and provides a named retryer
 * and a named step thread pool.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Named;

import java.util.concurrent.ExecutorService;

public class ContactsModule extends ClassEqualityModule {

  public static final String RETRYER_NAME = "contacts.basic.retryer";
  public static final String THREADPOOL_NAME = "contacts.base.list.seg.step.framework.threadpool";
  public static final String STEP_NAME = "contacts.base.list.seg.step";

  @Override
  protected void configure() {

    install(new FactoryModuleBuilder()
        .implement(LockManager.class, LockManager.class)
        .build(LockManagerFactory.class));
  }

  /**
   * This method is not a singleton, so each injection gets a new retryer from the factory.
   */
  @Provides
  @Named(RETRYER_NAME)
  public Retryer<Void> provideRetryer(RetryerFactory retryerFactory) {
    return retryerFactory.createRetryer();
  }

  /**
   * The registry keys pools by STEP_NAME and its default suffix, so the same pool comes back on
   * every lookup, and its size is read only when it is first created.
   */
  @Provides
  @Singleton
  @Named(THREADPOOL_NAME)
  public ExecutorService provideThreadPool(ThreadPoolRegistry registry, @Named("contacts.steps.threadpool.max.size") Value<Integer> threadPoolSize) {
    return registry.getPool(STEP_NAME, threadPoolSize);
  }
}
