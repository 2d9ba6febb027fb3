package com.hubspot.content;

/**
 * A {@link Limiter} that exposes a count ({@link #getCount()}).
 */
public interface CountedSource extends Limiter {

    /**
     * The only member this interface adds to Limiter.
     */
    int getCount();

}
