package com.hubspot.content;

import com.google.common.util.concurrent.ForwardingListeningExecutorService;
import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * The listening executor that {@link ExecutorBuilders.Builder#buildServiceExecutor()} hands out.
 * Every call goes to the wrapped executor.
 */
public class ServiceExecutor extends ForwardingListeningExecutorService {
  private final ListeningExecutorService delegate;

  public ServiceExecutor(ListeningExecutorService delegate) {
    this.delegate = delegate;
  }

  @Override
  protected ListeningExecutorService delegate() {
    return delegate;
  }
}
