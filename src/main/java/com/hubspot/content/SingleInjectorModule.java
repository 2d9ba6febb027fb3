package com.hubspot.content;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a debug message, with a stack trace, whenever this module is configured more than once.
 */
public class SingleInjectorModule extends ClassEqualityModule {
    private static final Logger LOGGER = LoggerFactory.getLogger(SingleInjectorModule.class);
    /**
     * Static, so the flag spans every injector in the JVM and is never reset. Only the first
     * configure stays silent.
     */
    private static final AtomicBoolean injectorCreated = new AtomicBoolean(false);

    @Override
    protected void configure() {
        if (!injectorCreated.compareAndSet(false, true)) {
            // The exception is never thrown, only logged so the stack trace shows the second
            // caller.
            LOGGER.debug("Created a Guice injector multiple times.", new RuntimeException("Created a Guice injector multiple times."));
        }
    }
}
