/*
 * Base ValueSource whose invalidate() does nothing; subclasses supply get().
 */
package com.hubspot.content;

public abstract class AbstractValueSource<V> implements ValueSource<V> {
  @Override
  public void invalidate() {
  }
}
