package com.hubspot.content;

import com.google.inject.Key;

/**
 * Module that sets up the management of pull task scoped objects.
 */
@Deprecated
public class PullTaskScopeModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    // ADD OUR SCOPE
    bindScope(PullTaskScoped.class, PullTaskScope.INSTANCE);
    // Binding the instance lets callers inject the scope to enter, seed and exit it. PullTask must
    // be seeded before it is injected.
    bind(PullTaskScope.class).toInstance(PullTaskScope.INSTANCE);
    
    // THE PULL TASK IS UNSEEDED BY DEFAULT
    bind(Key.get(PullTask.class)).toProvider(PullTaskScope.<PullTask>unseeded()).in(
        PullTaskScoped.class);
  }
}
