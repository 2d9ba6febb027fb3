/*
 * Hands every thread request to a factory from ThreadFactories.newThreadFactory, so its threads
 * get that factory's naming and uncaught-exception handler.
 */
package com.hubspot.content;

import java.util.concurrent.ThreadFactory;

/**
 *
 * @deprecated Use {@link ThreadFactories#newThreadFactory(String)}
 *             instead.
 */
@Deprecated
public class NamedThreadFactory implements ThreadFactory {

  private final ThreadFactory delegate;

  public NamedThreadFactory(String namePrefix) {
    delegate = ThreadFactories.newThreadFactory(namePrefix);
  }

	@Override
	public Thread newThread(Runnable runnable) {
		return delegate.newThread(runnable);
	}

}
