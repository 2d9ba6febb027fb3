package com.hubspot.content;

/**
 * Base of the project's Guice modules: a module installs once, however often it is installed.
 */
public abstract class AbstractGuiceModule extends ClassEqualityModule {
}
