/*
 * Base for caching keyczar providers whose state key comes from a StateSource; subclasses supply
 * the reader and the value built from it.
 */
package com.hubspot.content;

import org.keyczar.Keyczar;
import org.keyczar.interfaces.KeyczarReader;

abstract public class KeyczarStateProvider<T extends Keyczar> extends CachingProvider<T> {
  protected final StateSource stateSource;

  public KeyczarStateProvider(StateSource stateSource) {
    this.stateSource = stateSource;
  }

  abstract protected KeyczarReader createReader();

  @Override
  public String getStateKey() {
    return stateSource.getStateKey();
  }
}
