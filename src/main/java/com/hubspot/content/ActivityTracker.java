package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.common.primitives.Ints;
import com.google.protobuf.Message;
import com.hubspot.content.ActivityProtos.ServiceKind;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Estimates the size of objects involved in tracked calls and records timed activities for them.
 * Custom, app-specific types can be sized by registering a function through {@link #registerSizer}.
 * <p>
 * Available entry points:
 * <ul>
 * <li>The static size method: {@link #sizeOf}.
 * <li>The static size method for many objects: {@link #sizeOfAll}.
 * <li>The static proxy creation method: {@link #createProxy}.
 * <li>The static timing method: {@link #trace}.
 * <li>The runner factory: {@link #createRunner}.
 * </ul>
 */
@SuppressWarnings("unchecked")
public class ActivityTracker {
  private static final Logger LOGGER = LoggerFactory.getLogger(ActivityTracker.class);

  /**
   * The map is keyed by exact class. Registering the same class again replaces the earlier
   * function.
   */
  private static final ConcurrentMap<Class<?>, Function<?, Integer>> sizers = new ConcurrentHashMap<>();
  private static final AtomicReference<BiFunction<Object, Function<Object, Integer>, Integer>> fallbackSizer = new AtomicReference<>();

  /**
   * Register a type-specific function that produces a cost when a transaction involves an object of that type.
   *
   * @param <T> Element type - important for type erasure.
   * @param c The denoted class of the entity that can produce an activity event cost.
   * @param t The function that calculates the cost.
   */
  public static <T> void registerSizer(Class<T> c, Function<T, Integer> t) {
    sizers.put(c, t);
  }

  /**
   * Sets a fallback function that can take in an object and return its size based on whatever logic you want. The second parameter to the BiFunction is the sizer method itself which can be used to just size the fields of the object.
   *
   * @param l The function that calculates the size of the object.
   */
  public static void setFallbackSizer(BiFunction<Object, Function<Object, Integer>, Integer> l) {
    fallbackSizer.set(l);
  }

  /**
   * Get the cost of the given transaction parts.
   *
   * @param o Transaction parts.
   * @return The cost of the transaction parts.
   */
  public static int sizeOfAll(Object... o) {
    // With no arguments the sum is 0.
    int sum = 0;
    for (Object obj : o) {
      sum += sizeOf(obj);
    }
    return sum;
  }

  /**
   * Get the cost of a single entity.
   *
   * @param c The entity who's cost is to be calculated.
   * @return The calculated cost of the given entity.
   */
  public static int sizeOf(Object c) {
    // The built-in cases are checked first, so a registered sizer for String, a Collection or a
    // boxed primitive is never used. A Map is not a Collection and falls through to the registered
    // sizers. null matches no case and goes to the fallback sizer, or sizes to 0 when none is set.
    // An empty String sizes to 40 and a 10-character one to 64.
    if (c instanceof Object[]) {
      int sum = 0;
      for (Object obj : (Object[]) c) {
        sum += sizeOf(obj);
      }
      return sum;
    } else if (c instanceof int[]) {
      return ((int[]) c).length * Integer.BYTES;
    } else if (c instanceof byte[]) {
      return ((byte[]) c).length * Byte.BYTES;
    } else if ( c instanceof char[]) {
      return ((char[]) c).length * Character.BYTES;
    } else if (c instanceof long[]) {
      return ((long[]) c).length * Long.BYTES;
    } else if ( c instanceof boolean[]) {
      // Byte.BYTES / Byte.BYTES is 1, so each boolean counts one byte.
      return ((boolean[]) c).length * (Byte.BYTES/Byte.BYTES);
    } else if ( c instanceof double[]) {
      return ((double[]) c).length * Double.BYTES;
    } else if ( c instanceof float[]) {
      return ((float[]) c).length * Float.BYTES;
    } else if (c instanceof Collection) {
      int sum = 0;
      for (Object obj : ((Collection<?>) c)) {
        sum += sizeOf(obj);
      }
      return sum;
    } else if (c instanceof String) {
      // Approximate in-memory size of a String, rounded down to a multiple of 8
      return (8 * (((((String)c).length() * 2) + 45) / 8));
    } else if(c instanceof Character) {
      return Character.BYTES;
    } else if (c instanceof Byte) {
      return Byte.BYTES;
    } else if (c instanceof Integer) {
      return Integer.BYTES;
    } else if (c instanceof Long) {
      return Long.BYTES;
    } else if (c instanceof Float) {
      return Float.BYTES;
    } else if (c instanceof Double) {
      return Double.BYTES;
    } else if (c instanceof Boolean) {
      return Byte.BYTES / Byte.BYTES;
    } else {
      // ConcurrentHashMap iteration order is unspecified. When an object is an instance of more
      // than one registered class, which sizer applies is not defined. Registered sizers take
      // precedence over the protobuf serialized size.
      for (Map.Entry<Class<?>, Function<?, Integer>> en : sizers.entrySet()) {
        if (en.getKey().isInstance(c)) {
          return ((Function<Object, Integer>) en.getValue()).apply(c);
        }
      }
      // Protobuf messages use their serialized size; anything else goes to the fallback function.
      if (c instanceof Message) {
        return ((Message) c).getSerializedSize();
      }
      BiFunction<Object, Function<Object, Integer>, Integer> fb = fallbackSizer.get();
      if (fb != null) {
        // The fallback receives sizeOf itself so it can size an object's fields by the same rules.
        return fb.apply(c, ActivityTracker::sizeOf);
      } else {
        return 0;
      }
    }
  }

  /**
   * Runs invocations and records them as activities.
   */
  public interface ActivityRunner {
    /**
     * Runs and records a single invocation.
     */
    <T> T invoke(ThrowingCallable<T> invocation, String methodName, Object... args);

    /**
     * This records a null result, so the size comes from the arguments alone, plus whatever the
     * fallback sizer returns for null.
     */
    default void invokeVoid(ThrowingRunnable r, String methodName, Object... args) {
      invoke(() -> {
        r.run();
        return null;
      }, methodName, args);
    }
  }

  /**
   * A callable that may throw any {@link Throwable}.
   *
   * @param <T> Type of callable.
   */
  public interface ThrowingCallable<T> {
    T call() throws Throwable;
  }

  public interface ThrowingRunnable {
    void run() throws Throwable;
  }

  /**
   * One recorder is shared by all the static entry points and publishes through
   * PeanoLogger.INSTANCE.
   */
  private static final ProxyRecorder proxyRecorder = new ProxyRecorder(PeanoLogger.INSTANCE);

  /**
   * Create a cglib proxy of the given class that forwards every call to the target and records the
   * calls to the given methods (every method except close when none are given) as activities.
   *
   * @param <T> The type of the item being proxied.
   * @param target The instance calls are forwarded to.
   * @param methods Names of the methods that should be recorded.
   * @return A newly created proxy that records its interactions.
   */
  @Deprecated
  public static <T> T createProxy(final T target, Class<T> clazz, ServiceKind.DatabaseType dbType, String operation, String... methods) {
    return proxyRecorder.createProxy(target, clazz, dbType, operation, methods);
  }

  public static <T> T trace(Callable<T> invocation, ServiceKind.DatabaseType dbType, String op, String methodName) {
    return proxyRecorder.trace(invocation, dbType, op, methodName);
  }

  public static ActivityRunner createRunner(ServiceKind.DatabaseType dbType, String op) {
    return proxyRecorder.createRunner(dbType, op);

  }

  @com.google.common.annotations.VisibleForTesting
  static class ProxyRecorder {
    private final PeanoLogger.Dispatcher recorder;


    ProxyRecorder(PeanoLogger.Dispatcher recorder) {
      this.recorder = recorder;
    }


    /**
     * Intercepted calls reach target through reflection, not the proxy's own inherited state.
     */
    @VisibleForTesting
    <T> T createProxy(final T target, Class<T> clazz, ServiceKind.DatabaseType dbType, String operation, String... methods) {
      Enhancer enh = new Enhancer();
      enh.setSuperclass(clazz);
      enh.setCallback(interceptor(target, createRunner(dbType, operation), methods));
      return (T) enh.create();
    }

    /**
     * Unsampled calls run with no timing or sizing. Throwables.propagate rethrows unchecked
     * exceptions unchanged and wraps checked ones in RuntimeException.
     */
    private <T> T trace(Callable<T> invocation, ServiceKind.DatabaseType dbType, String op, String methodName) {
      if (!recorder.shouldSample()) {
        try {
          return invocation.call();
        } catch (Exception e) {
          throw Throwables.propagate(e);
        }
      }

      long nanoTime = System.nanoTime();
      boolean success = true;
      T result = null;

      try {
        result = invocation.call();
        return result;
      } catch (Exception e) {
        success = false;
        throw Throwables.propagate(e);
      } finally {
        // Publishing failures are logged and swallowed so they never replace the call's own result
        // or exception. Only the result is sized, so a failed call reports the size of null, which
        // is 0 without a fallback sizer.
        try {
          long elapsedNanos = System.nanoTime() - nanoTime;

          recorder.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(op)
              .setTraced(true)
              .setMethodName(methodName)
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(ActivityTracker.sizeOf(result)))
              .build());
        } catch(Throwable t) {
          LOGGER.error("Error trying to produce the peano activity.", t);
        }
      }
    }

    /**
     * kind is immutable and shared by all invocations. Each call starts from kind.toBuilder(), so
     * no entry carries fields from another.
     */
    private ActivityRunner createRunner(ServiceKind.DatabaseType dbType, String op) {
      // This doesn't change, so create it once and reuse it for every invocation.
      ServiceKind kind = LogEntryFactory.createEntry(dbType)
          .setServiceName(op)
          .build();

      return new ActivityRunner() {

        @Override
        public <T> T invoke(ThrowingCallable<T> invocation, String methodName, Object... args) {
          // This catches Throwable. Errors and RuntimeExceptions pass through propagate unchanged;
          // any other Throwable comes back wrapped in RuntimeException.
          if (!recorder.shouldSample()) {
            try {
              return invocation.call();
            } catch (Throwable throwable) {
              throw Throwables.propagate(throwable);
            }
          }

          long nanoTime = System.nanoTime();
          boolean success = true;
          T result = null;

          try {
            result = invocation.call();
            return result;
          } catch (Throwable throwable) {
            success = false;
            throw Throwables.propagate(throwable);
          } finally {
            try {
              long elapsedNanos = System.nanoTime() - nanoTime;

              // The size is the result plus every argument.
              recorder.publish(ActivityContext.applyTo(kind.toBuilder())
                  .setTraced(true)
                  .setMethodName(methodName)
                  .setSuccess(success)
                  .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
                  .setSize(ActivityTracker.sizeOf(result) + ActivityTracker.sizeOfAll(args))
                  .build());
            } catch (Throwable t) {
              LOGGER.error("Error trying to produce the peano activity.", t);
            }
          }
        }
      };
    }

    private MethodInterceptor interceptor(Object target, final ActivityRunner runner, String... methods) {
      // Method.invoke delivers an exception thrown by target as InvocationTargetException. On the
      // recorded path, runner.invoke wraps that again in RuntimeException. Both layers are removed
      // so the caller sees the target's own exception.
      return (obj, m, args, proxy) -> {
        if (!shouldIntercept(methods, m.getName())) {
          // short circuit
          try {
            return m.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }

        try {
          return runner.invoke(() -> m.invoke(target, args), m.getName(), args);
        } catch (RuntimeException e) {
          if (e.getCause() instanceof InvocationTargetException) {
            throw e.getCause().getCause();
          }
          throw e;
        }
      };
    }

    /**
     * close is never recorded, even when listed. An empty list records every other method.
     * Matching is by name only, so every overload of a listed method is recorded.
     */
    private static boolean shouldIntercept(String[] methods, String name) {
      if ("close".equals(name)) {
        return false;
      }
      if (methods.length == 0) {
        return true;
      } else {
        for (String registeredMethod : methods) {
          if (registeredMethod.equals(name)) {
            return true;
          }
        }
        return false;
      }
    }

    private void recordEvent(ServiceKind.Builder baseBuilder, String name, boolean success, long nanos, Object res) {
      if (recorder.shouldSample()) {
        recorder.publish(ActivityContext.applyTo(baseBuilder.setTraced(true).setMethodName(name)
            .setSuccess(success)
            .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(nanos)))
            .setSize(ActivityTracker.sizeOf(res))
        ).build());
      }
    }

  }
}
