/*
 * Abstract descriptor for a protobuf extension field. Subclasses supply the field descriptor and
 * four value conversions between stored and field forms. Defaults are immutable and proto2, and
 * the field is never packable.
 */
package com.hubspot.content;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;

public abstract class ProtoExtensionField<ContainingType extends MessageLite,
                                          Type>
  extends FieldDescriptor<ContainingType, Type> {

  public abstract Descriptors.FieldDescriptor getDescriptor();

  /**
   * Declared final, so no subclass can make an extension field packable.
   */
  @Override
  final boolean isPackable() {
    return false;
  }

  public enum Mutability {
    IMMUTABLE,
    MUTABLE,
    PROTO1
  }



  /**
   * Subclasses may override this to return MUTABLE or PROTO1.
   */
  protected Mutability getDefaultMutability() {
    return Mutability.IMMUTABLE;
  }

  public enum ProtoVersion {
    PROTO1,
    PROTO2
  }

  /**
   * Subclasses may override this to return PROTO1.
   */
  public ProtoVersion getProtoVersion() {
    return ProtoVersion.PROTO2;
  }

  protected abstract Object parseValue(Object value);

  protected abstract Object serializeValue(Object value);

  protected abstract Object toFieldValue(Object value);

  protected abstract Object fromFieldValue(Object value);


}
