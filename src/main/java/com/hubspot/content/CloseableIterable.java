package com.hubspot.content;

import java.io.Closeable;

/**
 * An interface for an object that provides an iterator to some resource
 * that can be closed.
 *
 * @see CloseableIterables
 */
public interface CloseableIterable<T> extends Closeable, Iterable<T> {}
