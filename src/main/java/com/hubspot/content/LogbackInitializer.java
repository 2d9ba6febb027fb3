/*
 * Starts logging setup by calling static methods of a logback configuration class through
 * reflection. It does so only when the logback classes and SLF4JBridgeHandler can be loaded, so
 * this class works without them on the classpath. initialize runs its call at most once, guarded
 * by an atomic flag. initializeDefault reads that flag but never sets it, so it runs on each call
 * until initialize has run. forceInitialize ignores the flag and lets failures propagate, while
 * the other two swallow every exception.
 */
package com.hubspot.content;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogbackInitializer {
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initializeDefault() {
        if (!initialized.get()) {
            if (isLogbackAvailable()) {
                try {
                    invokeStatic("com.hubspot.config.logging.ConfigureLogback", "initializeDefaultLogback");
                } catch (Exception ignored) {}
            }
        }
    }

    public static void initialize(ConfigSource configSource) {
        // getAndSet claims the flag atomically, so only one caller ever proceeds, even if that
        // attempt then fails.
        if (!initialized.getAndSet(true)) {
            Pair2<Class<?>, Object> source = Pair2.of(ConfigSource.class, configSource);
            if (isLogbackAvailable()) {
                try {
                    invokeStatic("com.hubspot.config.logging.ConfigureLogback", "initializeLogback", source);
                } catch (Exception ignored) {}
            }
        }
    }

    public static void forceInitialize(ConfigSource configSource) {
        Pair2<Class<?>, Object> source = Pair2.of(ConfigSource.class, configSource);
        if (isLogbackAvailable()) {
            invokeStatic("com.hubspot.config.logging.ConfigureLogback", "initializeLogback", source);
        }
    }

    private static boolean isLogbackAvailable() {
        try {
            Class.forName("ch.qos.logback.core.Appender");
            Class.forName("ch.qos.logback.classic.Logger");
            Class.forName("org.slf4j.bridge.SLF4JBridgeHandler");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static void invokeStatic(String cls, String methodName, Pair2<Class<?>, Object>... args) {
        List<Class<?>> clses = new ArrayList<>(args.length);
        List<Object> argList = new ArrayList<>(args.length);

        for (Pair2<Class<?>, Object> arg : args) {
            clses.add(arg.getFirst());
            argList.add(arg.getSecond());
        }

        try {
            Method method = Class.forName(cls).getMethod(methodName, clses.toArray(new Class<?>[clses.size()]));
            method.invoke(null, argList.toArray());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
