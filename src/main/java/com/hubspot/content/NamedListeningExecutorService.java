package com.hubspot.content;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;

/**
 * A listening executor that carries the name prefix of its threads, so a pool can be told apart in
 * logs and dumps. Every call goes to the wrapped executor; the name comes from
 * {@link NamedExecutorService}.
 */
public class NamedListeningExecutorService extends NamedExecutorService implements ListeningExecutorService {

  public NamedListeningExecutorService(ListeningExecutorService delegate, String name) {
    super(delegate, name);
  }

  @Override
  protected ListeningExecutorService delegate() {
    return (ListeningExecutorService) super.delegate();
  }

  @Override
  public <T> ListenableFuture<T> submit(Callable<T> task) {
    return delegate().submit(task);
  }

  @Override
  public ListenableFuture<?> submit(Runnable task) {
    return delegate().submit(task);
  }

  @Override
  public <T> ListenableFuture<T> submit(Runnable task, T result) {
    return delegate().submit(task, result);
  }
}
