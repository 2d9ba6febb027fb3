/*
 * Guice module base whose instances compare equal when they share a runtime class, so repeated
 * installs of one subclass are treated as one module.
 */
package com.hubspot.content;

import com.google.inject.AbstractModule;

public abstract class ClassEqualityModule extends AbstractModule {
    @Override
    public boolean equals(Object obj) {
        // Compares exact runtime classes, so a subclass of a subclass never equals its parent,
        // even with identical state.
        return obj != null && getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        // Hashes the class to stay consistent with equals: all instances of one subclass share one
        // hash.
        return getClass().hashCode();
    }
}
