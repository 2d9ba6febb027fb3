/*
 * Immutable wrapper that builds a Guava Function pipeline one step at a time; each andThen returns
 * a new instance and leaves the receiver unchanged.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Functions;

public final class ChainedFunction<A, B> {

    private final Function<A, B> function;

    public static <A, B> ChainedFunction<A, B> of(Function<A, B> function) {
        return new ChainedFunction<>(function);
    }

    private ChainedFunction(Function<A, B> function) {
        this.function = function;
    }


    public <C> ChainedFunction<A, C> andThen(Function<B, C> next) {

        // compose(next, function) applies function first, then next.
        Function<A, C> newFunction = Functions.compose(next, function);

        return new ChainedFunction<>(newFunction);
    }

    public Function<A, B> getFunction() {
        return function;
    }
}
