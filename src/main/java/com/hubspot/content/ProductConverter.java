/*
 * Declares a converter contract that reports its element type and turns a Descriptor.Clause into a
 * ProtoMessage in three ways.
 */
package com.hubspot.content;

public interface ProductConverter {

  Descriptor.ProductElementType getElementType();

  /**
   * Unlike convert and describe, this also takes a CancellableTask and a running ProtoMessage
   * total, and may throw TransformException.
   */
  ProtoMessage transform(Descriptor.Clause element,
      CancellableTask monitor, ProtoMessage total) throws TransformException;

  ProtoMessage convert(Descriptor.Clause element);

  ProtoMessage describe(Descriptor.Clause element);
}
