package com.hubspot.content;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutorService;
import java.util.function.BiFunction;

public class CompletableFutures {

    private CompletableFutures() {}

    public static <T> CompletableFuture<Void> allOf(Collection<CompletableFuture<T>> futures) {
        // An empty collection gives an already completed future.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[futures.size()]));
    }

    public static <T> CompletableFuture<Object> anyOf(Collection<CompletableFuture<T>> futures) {
        // With an empty collection, the returned future never completes.
        return CompletableFuture.anyOf(futures.toArray(new CompletableFuture[futures.size()]));
    }

    public static <T> CompletableFuture<T> failed(Throwable t) {
        final CompletableFuture<T> failed = new CompletableFuture<>();
        failed.completeExceptionally(t);
        return failed;
    }

    /**
     * fn always runs. It receives the value and null on success, or null and the exception on
     * failure, and the exception may arrive wrapped in a CompletionException.
     */
    public static <T,U> CompletableFuture<U> composeHandled(
        CompletionStage<T> stage,
        BiFunction<? super T, Throwable, ? extends CompletionStage<U>> fn
    ) {
        //The outer-most composition of fn requires that we have a stage for arg2 of fn.
        //To do this, we transform the stage from T to Pair2<T,Throwable>.
        return stage
            .handle(Pair2::of) //yields stage of pair (value, throwable)
            .thenCompose(pair -> fn.apply(
                pair.getFirst(),
                pair.getSecond()
            ))
            .toCompletableFuture();
    }

    /**
     * Both the handle step and the call to fn run on ex.
     */
    public static <T,U> CompletableFuture<U> composeHandledAsync(
        CompletionStage<T> stage,
        BiFunction<? super T, Throwable, ? extends CompletionStage<U>> fn,
        ExecutorService ex
    ) {
        //The outer-most composition of fn requires that we have a stage for arg2 of fn.
        //To do this, we transform the stage from T to Pair2<T,Throwable>.
        return stage
            .handleAsync(Pair2::of, ex) //yields stage of pair (value, throwable)
            .thenComposeAsync(pair -> fn.apply(
                pair.getFirst(),
                pair.getSecond()
            ), ex)
            .toCompletableFuture();
    }
}
