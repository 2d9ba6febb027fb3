package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Collection;

public interface MessageParser<T> {
  /**
   * Parse an individual message.
   *
   * @return the return value of {@code null} indicates skipping of the value.
   */
  public T parseFrom(byte[] value) throws Exception;

  public void iterate(final BatchIterator<T, Collection<T>> iterator) throws Exception;

  /**
   * Called when decoding or parsing fails; the batch iterator passes an absent message.
   */
  public void onError(byte[] bytes, Optional<T> message, Throwable cause);
}
