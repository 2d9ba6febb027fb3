/*
 * Read-only accessors for a named config entry: its type, whether a value is set, its supplier and
 * its default.
 */
package com.hubspot.content;

public interface ConfigValue3  extends TestClassInfo {
   public abstract String getName();
   public abstract ByteString2 getType();
   public abstract boolean hasValue();
   public abstract ValueSupplier getValueSupplier();
   public abstract SubdivisionRecord2 getDefaultValue();
}
