package com.hubspot.content;

/**
 * The value that a LazyValue loads; its callers read none of its members.
 */
public interface LoadedValue {
}
