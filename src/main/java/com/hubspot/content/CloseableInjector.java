package com.hubspot.content;

import com.google.inject.Injector;

/**
 * A Guice injector that can be closed.
 */
public interface CloseableInjector extends Injector, AutoCloseable {
}
