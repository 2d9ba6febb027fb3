/*
 * Both callbacks do nothing unless a subclass overrides them.
 */
package com.hubspot.content;

public class ResultListener<M, C> {

    public void onResult(M metadata, CounterMap<C> stats) {}

    public void finished() {}
}
