/*
 * Pairs a value with the action that releases it, so try-with-resources can close any type.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.io.IOException;
import java.util.function.Consumer;

public class ScopedResource<T> implements Closeable {
    private final T value;
    private final Consumer<? super T> closer;

    public ScopedResource(T value, Consumer<? super T> closer) {
        this.value = value;
        this.closer = closer;
    }

    public T get() {
        return value;
    }

    @Override
    public void close() throws IOException {
        // Passes the value to the closer on every call; repeated closes are not guarded against.
        closer.accept(value);
    }
}
