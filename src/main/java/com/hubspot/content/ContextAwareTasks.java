package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Facility to wrap callables to propagate their execution context
 */
public interface ContextAwareTasks {
    /**
     * @return The name of this application context.  Fed
     * directly into any {@link ContextHook} implementations
     */
    String contextName();

    /**
     * Collections2.transform gives a lazy view, so each iteration wraps again and captures context
     * on the iterating thread at that moment.
     */
    default <T> Collection<? extends Callable<T>> wrapAll(Collection<? extends Callable<T>> collection) {
        return Collections2.transform(collection, c -> {
            return wrap(c);
        });
    }

    default <T> Callable<T> wrap(final Callable<T> callable) {
        final String s = contextName(); // captured on the wrapping thread
        // The context is snapshotted now, at wrap time, not when the task runs.
        final ContextHookRegistry.ContextSnapshot before = ContextHookRegistry.INSTANCE.capture(s);
        return () -> {
            ContextHookRegistry.ContextSnapshot applied = null;
            try {
                applied = ContextHookRegistry.INSTANCE.restore(s, before);
                return callable.call();
            } catch (Exception e) {
                // Every exception, checked or runtime, leaves wrapped in a RuntimeException.
                throw new RuntimeException(e);
            } finally {
                if (applied != null) {
                    ContextHookRegistry.INSTANCE.release(s, applied); // let the hooks release what was applied
                }
            }
        };
    }

    default Runnable wrap(final Runnable runnable) {
        Callable<Void> callable = wrap(() -> {
            runnable.run();
            return null;
        });

        return () -> {
            try {
                callable.call();
            } catch (Exception e) {
                // callable only throws RuntimeExceptions here, and propagate rethrows those
                // unchanged.
                throw Throwables.propagate(e);
            }
        };
    }
}
