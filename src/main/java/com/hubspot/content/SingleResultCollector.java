package com.hubspot.content;

/**
 * Keeps only the latest accepted value. isDone is always true, so the interceptor returns the
 * first non-null shard result.
 */
class SingleResultCollector implements ResultCollector {

    private Object value = null;

    @Override
    public void accept(Object value) {
        this.value = value;
    }

    @Override
    public Object result() {
        return value;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
