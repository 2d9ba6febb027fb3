/*
 * Acts as a runtime instance of the NamespacedType annotation, for use wherever a NamespacedType
 * value for a namespace and a DatabaseRole must be built in code. Both values are required to be
 * non-null.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.lang.annotation.Annotation;

public class NamespacedTypeAnnotation implements NamespacedType, Serializable {
  private static final long serialVersionUID = 0L;

  private final String namespace;
  private final DatabaseRole type;

  public NamespacedTypeAnnotation(String namespace, DatabaseRole type) {
    this.namespace = Preconditions.checkNotNull(namespace);
    this.type = Preconditions.checkNotNull(type);
  }

  @Override
  public String namespace() {
    return this.namespace;
  }

  @Override
  public DatabaseRole getType() {
    return this.type;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return NamespacedType.class;
  }

  /**
   * Compares equal to any NamespacedType with the same two members, including instances declared
   * in source.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof NamespacedType &&
           ((NamespacedType) o).namespace().equals(this.namespace()) &&
           ((NamespacedType) o).getType().equals(this.getType());
  }

  @Override
  public int hashCode() {
    // Follows the Annotation hashCode rule, adding up (127 times the member name's hash) XOR the
    // member value's hash, so hashes agree with declared instances.
    return (127 * "namespace".hashCode() ^ namespace.hashCode()) +
           (127 * "getType".hashCode() ^ type.hashCode());
  }

  @Override
  public String toString() {
    return "@" + NamespacedType.class.getName() + "(value=" + namespace + ",type=" + type + ")";
  }
}
