/*
 * Runs a task and reports any throwable to an uncaught-exception handler, which defaults to
 * LoggingUncaughtHandler.
 */
package com.hubspot.content;

public class UncaughtHandlingRunnable implements Runnable {
    private final Runnable runnable;
    private final Thread.UncaughtExceptionHandler handler;

    public static Runnable wrap(Runnable runnable) {
        return wrap(runnable, new LoggingUncaughtHandler());
    }

    public static Runnable wrap(Runnable runnable, Thread.UncaughtExceptionHandler handler) {
        return new UncaughtHandlingRunnable(runnable, handler);
    }

    public UncaughtHandlingRunnable(Runnable runnable, Thread.UncaughtExceptionHandler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            handler
                .uncaughtException(Thread.currentThread(), e);
        } catch (Throwable e) {
            handler
                .uncaughtException(Thread.currentThread(), e);
            // Errors are reported and then rethrown; precise rethrow lets this compile without a
            // throws clause, since only unchecked throwables can reach here.
            throw e;
        }
    }
}
