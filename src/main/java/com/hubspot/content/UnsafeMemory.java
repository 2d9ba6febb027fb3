/*
 * Wraps sun.misc.Unsafe for raw byte and long reads, writes and copies, either inside byte arrays
 * (array plus raw offset) or at absolute memory addresses, and for reading a direct ByteBuffer's
 * address. A static initializer obtains the Unsafe instance by reflection, probes which method
 * signatures exist, and caches the byte array base offset and the offset of Buffer's address
 * field. Callers must check isArrayAccessSupported or isAbsoluteAccessSupported before using the
 * matching accessors, since none of them checks support or bounds and UNSAFE is null when it could
 * not be obtained.
 */
package com.hubspot.content;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

final class UnsafeMemory {

  private static final Unsafe UNSAFE;
  private static final boolean hasAbsoluteMemoryAccess;
  private static final boolean hasArrayMemoryAccess;
  /**
   * Holds -1 when array access is unsupported.
   */
  private static final long ARRAY_BASE_OFFSET;
  /**
   * Offset of Buffer's address field, or -1 when that field or Unsafe was not found.
   */
  private static final long ADDRESS_FIELD_OFFSET;

  private UnsafeMemory() {
  }
  
  static boolean isArrayAccessSupported() {
    return hasArrayMemoryAccess;
  }
  
  static boolean isAbsoluteAccessSupported() {
    return hasAbsoluteMemoryAccess;
  }

  static long arrayBaseOffset() {
    return ARRAY_BASE_OFFSET;
  }
  
  /**
   * The index is a raw offset, not an element index: element i lives at arrayBaseOffset() plus i,
   * so with a base of 16, element 3 is at 19.
   */
  static byte getByteFromArray(byte[] array, long index) {
    return UNSAFE.getByte(array, index);
  }
  
  static void putByteInArray(byte[] array, long index, byte value) {
    UNSAFE.putByte(array, index, value);
  }
  
  static void copyMemoryArray(byte[] src, long srcIndex, byte[] trg, long trgIndex, long length) {
    UNSAFE.copyMemory(src, srcIndex, trg, trgIndex, length);
  }
  
  /**
   * Reads eight bytes starting at the raw offset in native byte order.
   */
  static long getLongFromArray(byte[] array, long index) {
    return UNSAFE.getLong(array, index);
  }

  /**
   * Reads at an absolute address with no bounds check.
   */
  static byte getByte(long index) {
    return UNSAFE.getByte(index);
  }

  static void putByte(long index, byte value) {
    UNSAFE.putByte(index, value);
  }

  static long getLong(long i) {
    return UNSAFE.getLong(i);
  }

  static void copyMemory(long src, long trg, long length) {
    UNSAFE.copyMemory(src, trg, length);
  }

  static long getByteBufferAddress(ByteBuffer bb) {
    // Reads the buffer's address field through its cached offset, which is only meaningful when
    // that field was found.
    return UNSAFE.getLong(bb, ADDRESS_FIELD_OFFSET);
  }

  private static Unsafe getUnsafe() {
      Unsafe instance = null;
      try {
          PrivilegedExceptionAction<Unsafe> action = new PrivilegedExceptionAction<Unsafe>() {
              @Override
              public Unsafe run() throws Exception {
                  Class<Unsafe> k = Unsafe.class;
                  // Scans Unsafe's declared fields for the one holding an Unsafe instance rather
                  // than looking one up by name.
                  for (Field f : k.getDeclaredFields()) {
                      f.setAccessible(true);
                      Object x = f.get(null);
                      if (k.isInstance(x)) {
                          return k.cast(x);
                      }
                  }
                  return null;
              }
          };
          // Any failure here, including a security refusal, is swallowed and leaves the instance
          // null.
          instance = AccessController.doPrivileged(action);
      } catch (Throwable e) {
          // Ignore
      }
      return instance;
  }


  private static boolean checkArrayAccessSupport() {
    boolean supported = false;
    if (UNSAFE != null) {
      try {
        Class<?> c = UNSAFE.getClass();
        // Looking up each needed signature makes a missing method turn off the feature here
        // instead of failing on first use.
        c.getMethod("arrayBaseOffset", new Class[]{Class.class});
        c.getMethod("getByte", new Class[]{Object.class, long.class});
        c.getMethod("putByte", new Class[]{Object.class, long.class, byte.class});
        c.getMethod("getLong", new Class[]{Object.class, long.class});
        c.getMethod("copyMemory", new Class[] {Object.class, long.class, Object.class, long.class, long.class});
        supported = true;
      } catch (Throwable e) {
        // Ignore
      }
    }
    return supported;
  }

  private static boolean checkAbsoluteAccessSupport() {
    boolean supported = false;
    if (UNSAFE != null) {
      try {
        Class<?> c = UNSAFE.getClass();
        c.getMethod("objectFieldOffset", new Class[]{Field.class});
        c.getMethod("getByte", new Class[]{long.class});
        c.getMethod("getLong", new Class[]{Object.class, long.class});
        c.getMethod("putByte", new Class[]{long.class, byte.class});
        c.getMethod("getLong", new Class[]{long.class});
        c.getMethod("copyMemory", new Class[] {long.class, long.class, long.class});
        supported = true;
      } catch (Throwable e) {
        // Ignore
      }
    }
    return supported;
  }

  private static int computeArrayBaseOffset() {
    // Must run after hasArrayMemoryAccess is assigned, since it reads that flag.
    return hasArrayMemoryAccess ? UNSAFE.arrayBaseOffset(byte[].class) : -1;
  }

  private static long fieldOffset(Field f) {
    return f == null || UNSAFE == null ? -1 : UNSAFE.objectFieldOffset(f);
  }

  private static Field findField(Class<?> clazz, String name) {
    Field f = null;
    try {
      f = clazz.getDeclaredField(name);
      f.setAccessible(true);
    } catch (Throwable t) {
      // Ignore
    }
    return f;
  }

  static {
    // UNSAFE must be assigned first because both support checks read it; a static final read
    // before assignment would still be null.
    UNSAFE = getUnsafe();
    hasAbsoluteMemoryAccess = checkAbsoluteAccessSupport();
    hasArrayMemoryAccess = checkArrayAccessSupport();
    ARRAY_BASE_OFFSET = computeArrayBaseOffset();

    // findField returns null when the field is absent, and fieldOffset then yields -1.
    Field address = findField(Buffer.class, "address");
    ADDRESS_FIELD_OFFSET = fieldOffset(address);
  }

}
