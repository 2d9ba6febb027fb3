package com.hubspot.content;

import com.google.common.util.concurrent.ForwardingExecutorService;

import java.util.concurrent.ExecutorService;

/**
 * An executor that carries the name prefix of its threads, so a pool can be told apart in logs and
 * dumps. Every call goes to the wrapped executor.
 */
public class NamedExecutorService extends ForwardingExecutorService {
  private final ExecutorService delegate;
  private final String name;

  public NamedExecutorService(ExecutorService delegate, String name) {
    this.delegate = delegate;
    this.name = name;
  }

  @Override
  protected ExecutorService delegate() {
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
