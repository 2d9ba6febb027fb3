/*
 * Gathers each shard's return value into one result for a cross-shard call.
 */
package com.hubspot.content;

interface ResultCollector {
    void accept(Object value);

    Object result();

    boolean isDone();
}
