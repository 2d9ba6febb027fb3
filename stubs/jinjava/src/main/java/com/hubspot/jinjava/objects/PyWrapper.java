// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.objects;

/** Marks a value type that templates see as a Python-like object. */
public interface PyWrapper {
}
