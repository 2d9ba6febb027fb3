package com.hubspot.content;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * A listening executor that carries the name prefix of its threads, so a pool can be told apart in
 * logs and dumps. Every call goes to the wrapped executor.
 */
public class NamedListeningExecutorService extends ForwardingListeningExecutorService {
  private final ListeningExecutorService delegate;
  private final String name;

  public NamedListeningExecutorService(ListeningExecutorService delegate, String name) {
    this.delegate = delegate;
    this.name = name;
  }

  @Override
  protected ListeningExecutorService delegate() {
    return delegate;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + name + "]";
  }
}
