// Stand-in for an outside library class that cannot be had: the base of the request stashes. A
// stash holds at most one value, set during the current request (subclasses are request scoped),
// and hands it to whoever reads it later in that request. Written from the project's callers.
package com.hubspot.jersey.injectable.stashes;

import com.google.common.base.Optional;

public abstract class AbstractSettableOptionalStash<T> {
  private final String key;
  protected Optional<SourcedValue<T>> sourcedValueMaybe = Optional.absent();

  protected AbstractSettableOptionalStash(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  /**
   * Ready once a value has been set.
   */
  public boolean isReady() {
    return sourcedValueMaybe.isPresent();
  }

  public void setValue(T value, String source) {
    sourcedValueMaybe = Optional.of(new SourcedValue<T>(value, source));
  }

  public Optional<SourcedValue<T>> getSourcedValueMaybe() {
    return sourcedValueMaybe;
  }

  public Optional<T> getValueMaybe() {
    if (sourcedValueMaybe.isPresent()) {
      return Optional.fromNullable(sourcedValueMaybe.get().getValue());
    }
    return Optional.absent();
  }

  /**
   * @throws IllegalStateException when nothing was stashed under this key in the current request
   */
  public T getValue() {
    if (!sourcedValueMaybe.isPresent()) {
      throw new IllegalStateException("Nothing stashed under '" + key + "' for this request");
    }
    return sourcedValueMaybe.get().getValue();
  }
}
