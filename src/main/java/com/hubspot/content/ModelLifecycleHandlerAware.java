package com.hubspot.content;

import com.google.inject.Provider;

/**
 * This interface is used to notify
 * models when a {@link LifecycleHandler}
 * has been injected.
 *
 */
public interface ModelLifecycleHandlerAware<I, T extends Model<I>> {

  /**
   * Receives a provider whose composite is built on its first get() and reused after that.
   */
  void setModelLifecycleHandlerProvider(Provider<CompositeLifecycleHandler<I, T>> modelLifecycleHandler);
}
