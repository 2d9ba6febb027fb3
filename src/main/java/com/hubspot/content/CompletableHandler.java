/*
 * Bridges Vert.x callbacks to futures: passed as a Handler, it completes this future with the
 * first value delivered, and later calls have no effect.
 */
package com.hubspot.content;

import io.vertx.core.Handler;

import java.util.concurrent.CompletableFuture;

public class CompletableHandler<T> extends CompletableFuture<T> implements Handler<T> {
  @Override
  public final void handle(T t) {
    complete(t);
  }
}
