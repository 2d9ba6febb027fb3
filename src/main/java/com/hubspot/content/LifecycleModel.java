/*
 * Combines the persistent model contract with versioning, both under one id type.
 */
package com.hubspot.content;

public interface LifecycleModel<I> extends PersistentModel<I>, Versionable<I> {}
