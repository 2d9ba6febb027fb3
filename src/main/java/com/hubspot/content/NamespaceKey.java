package com.hubspot.content;


import java.io.Serializable;
import java.lang.annotation.Annotation;

/**
 * Runtime instance of {@link NamespacedBinding}, so a binding made with
 * BindingAnnotations.namespaceKey("x") matches an injection point annotated
 * {@code @NamespacedBinding("x")}.
 */
public class NamespaceKey implements NamespacedBinding, Serializable {
  private static final long serialVersionUID = 0L;

  private final String value;

  public NamespaceKey(String value) {
    this.value = value;
  }

  @Override
  public String value() {
    return this.value;
  }

  @Override
  public Class<? extends Annotation> annotationType() {
    return NamespacedBinding.class;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NamespacedBinding && ((NamespacedBinding) o).value().equals(this.value());
  }

  @Override
  public int hashCode() {
    // The hash that Annotation.hashCode specifies for a single member named "value".
    return 127 * "value".hashCode() ^ value.hashCode();
  }

  @Override
  public String toString() {
    return "@" + NamespacedBinding.class.getName() + "(value=" + value + ")";
  }
}
