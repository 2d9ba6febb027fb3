/*
 * Converts between two protobuf message classes by serializing one to bytes and parsing them with
 * the other class's static parseFrom(byte[]), found by reflection and cached per class.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class ProtobufConverter {
  private static final ConcurrentHashMap<Class<?>, Method> parseMethodCache = new ConcurrentHashMap<>();

  private ProtobufConverter() {
  }

  public static <T extends Message, V extends Message> T toMessage(V wrapper, Class<T> messageClass) {
    return parseFrom(messageClass, wrapper.toByteArray());
  }

  public static <T extends Message, V extends Message> V toWrapper(T message, Class<V> wrapperClass) {
    return parseFrom(wrapperClass, message.toByteArray());
  }

  private static <V> V parseFrom(Class<V> protoClass, byte[] byteArray) {
    // A lookup failure throws from the mapping function, so nothing is cached and the lookup
    // repeats on the next call.
    Method method = parseMethodCache.computeIfAbsent(protoClass, (c) -> {
      try {
        return c.getMethod("parseFrom", byte[].class);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("Could not find parseFrom method", e);
      }
    });

    try {
      // Null receiver because parseFrom is static; parse failures arrive wrapped in
      // InvocationTargetException.
      Object value = method.invoke(null, byteArray);
      return protoClass.cast(value);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException("Could not convert protobuf.", e);
    }
  }
}
