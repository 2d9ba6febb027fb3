// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.lib.fn;

import com.hubspot.jinjava.interpret.InterpretException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/** A template function backed by a static method, or by a method of a given instance. */
public class ELFunctionDefinition {
  private final String namespace;
  private final String localName;
  private final Method method;
  private final Object instance;

  public ELFunctionDefinition(String namespace, String localName, Method method) {
    this(namespace, localName, method, null);
  }

  ELFunctionDefinition(String namespace, String localName, Method method, Object instance) {
    this.namespace = namespace == null ? "" : namespace;
    this.localName = localName;
    this.method = method;
    this.instance = instance;
  }

  /** The key templates call it by: "namespace:name", with an empty namespace for plain calls. */
  public String getName() {
    return namespace + ":" + localName;
  }

  /** Calls the method, converting the arguments to its parameter types; varargs are packed. */
  public Object invoke(List<Object> args) {
    Class<?>[] types = method.getParameterTypes();
    Object[] call = new Object[types.length];
    int fixed = method.isVarArgs() ? types.length - 1 : types.length;
    for (int i = 0; i < fixed; i++) {
      call[i] = convertArgument(i < args.size() ? args.get(i) : null, types[i]);
    }
    if (method.isVarArgs()) {
      Class<?> component = types[types.length - 1].getComponentType();
      int n = Math.max(0, args.size() - fixed);
      Object rest = Array.newInstance(component, n);
      for (int i = 0; i < n; i++) {
        Array.set(rest, i, convertArgument(args.get(fixed + i), component));
      }
      call[types.length - 1] = rest;
    }
    try {
      return method.invoke(instance, call);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      throw new InterpretException(getName() + "(): " + cause, cause);
    } catch (IllegalAccessException e) {
      throw new InterpretException(getName() + "(): " + e.getMessage(), e);
    }
  }

  /** Converts a template value to a parameter type: numbers, booleans and strings as needed. */
  public static Object convertArgument(Object value, Class<?> type) {
    if (type == Object.class || (value != null && type.isInstance(value))) {
      return value;
    }
    if (type == String.class) {
      return value == null ? null : String.valueOf(value);
    }
    boolean primitive = type.isPrimitive();
    if (value == null) {
      if (!primitive) {
        return null;
      }
      value = type == boolean.class ? Boolean.FALSE : (Object) 0;
    }
    if (type == boolean.class || type == Boolean.class) {
      return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
    }
    Number n;
    if (value instanceof Number) {
      n = (Number) value;
    } else {
      try {
        n = Double.valueOf(String.valueOf(value).trim());
      } catch (NumberFormatException e) {
        throw new InterpretException("Cannot convert '" + value + "' to " + type.getSimpleName());
      }
    }
    if (type == int.class || type == Integer.class) {
      return n.intValue();
    } else if (type == long.class || type == Long.class) {
      return n.longValue();
    } else if (type == double.class || type == Double.class) {
      return n.doubleValue();
    } else if (type == float.class || type == Float.class) {
      return n.floatValue();
    } else if (type == short.class || type == Short.class) {
      return n.shortValue();
    }
    return value;
  }
}
