package com.hubspot.content;

import com.google.inject.matcher.AbstractMatcher;
import com.google.inject.matcher.Matcher;

import java.lang.reflect.Method;

/**
 * Guice method matchers for binding interceptors.
 */
public final class MethodSelectors {
    private MethodSelectors() {
    }

    /**
     * Matches every method with the given name, whatever its parameters.
     */
    public static Matcher<Method> methodNamed(final String name) {
        return new AbstractMatcher<Method>() {
            @Override
            public boolean matches(Method method) {
                return method.getName().equals(name);
            }

            @Override
            public String toString() {
                return "methodNamed(" + name + ")";
            }
        };
    }
}
