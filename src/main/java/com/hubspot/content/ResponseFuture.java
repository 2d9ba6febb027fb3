package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.concurrent.CompletableFuture;

public class ResponseFuture<T> extends CompletableFuture<T> {
  // Completes with the handler's result, or exceptionally once the exception handler receives an error
  public ResponseFuture(CompletableHandler<T> handler, CompletableHandler<Throwable> exceptionHandler) {
    handler.whenComplete((result, throwable) -> {
      if (throwable != null) {
        completeExceptionally(throwable);
      }
      complete(result);
    });
    // Either handler may settle the future first. Whichever completes it first wins, and later
    // completions are ignored.
    exceptionHandler.whenComplete((throwable, throwable2) -> completeExceptionally(Objects.firstNonNull(throwable, throwable2)));
  }
}
