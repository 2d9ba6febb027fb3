package com.hubspot.content;

/**
 * A value that is read on demand (a setting, a secret, a derived value); {@link #get()} throws
 * {@link ValueMissingException} when it is absent.
 */
public interface Value<T> extends Value2<T> {
}
