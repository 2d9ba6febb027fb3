/*
 * Lets a block run with a Guice servlet Context bound to the current thread. The Context is built
 * reflectively through one of two constructor shapes, picked once when the class loads.
 * runWithContext saves the thread's current context, installs a new one for the block, and
 * restores the saved one even if the block throws. Calls can therefore nest.
 */
package com.hubspot.content;

import com.google.inject.servlet.GuiceFilter;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestContextFilter extends GuiceFilter {
    /**
     * If neither constructor shape exists, class initialization fails with a RuntimeException
     * wrapping the two-argument lookup failure.
     */
    private static final ContextFactory contextFactory = createContextFactory();

    public static void runWithContext(HttpServletRequest req, HttpServletResponse resp, final Runnable block) {
        Context old = localContext.get();
        try {
            localContext.set(contextFactory.create(req, resp));
            block.run();
        } finally {
            // Restores the saved context rather than clearing it, so an enclosing runWithContext
            // call gets its own context back.
            localContext.set(old);
        }
    }

    public static boolean hasContext() {
        // True only while some Context is bound to this thread, such as inside runWithContext.
        return localContext.get() != null;
    }

    interface ContextFactory {
        Context create(HttpServletRequest req, HttpServletResponse resp);
    }

    /**
     * Tries the (request, response) constructor first and falls back to (request, request,
     * response).
     */
    private static ContextFactory createContextFactory() {
        try {
            return createTwoArgFactory();
        } catch (ReflectiveOperationException e) {
            try {
                return createThreeArgFactory();
            } catch (ReflectiveOperationException ex) {
                // report first exception
                throw new RuntimeException(e);
            }
        }
    }

    private static ContextFactory createTwoArgFactory() throws ReflectiveOperationException {
        Constructor<Context> constructor = Context.class.getDeclaredConstructor(HttpServletRequest.class, HttpServletResponse.class);
        // setAccessible lets the factory call the constructor even if it is not public.
        constructor.setAccessible(true);
        return new ContextFactory() {
            @Override
            public Context create(HttpServletRequest req, HttpServletResponse resp) {
                try {
                    return constructor.newInstance(req, resp);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    private static ContextFactory createThreeArgFactory() throws ReflectiveOperationException {
        Constructor<Context> constructor = Context.class.getDeclaredConstructor(HttpServletRequest.class, HttpServletRequest.class, HttpServletResponse.class);
        constructor.setAccessible(true);
        return new ContextFactory() {
            @Override
            public Context create(HttpServletRequest req, HttpServletResponse resp) {
                try {
                    // The same request fills both request parameters of this constructor shape.
                    return constructor.newInstance(req, req, resp);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }
}
