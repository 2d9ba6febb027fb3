/*
 * Applies an ordered list of RequestModifier functions to each outgoing request by wrapping a
 * client. configureClient wraps a blocking HttpClient2 and configureRequest wraps an
 * NioHttpClient, and both return the client unchanged when the list is empty. Each wrapper
 * rebuilds the request through its builder, passes the builder through every modifier in list
 * order, and hands the built request to the wrapped client. merge builds a new chain from both
 * lists.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

@Singleton
public class ModifierChain implements ClientOptionsModifier<ModifierChain> {

  private final List<RequestModifier> modifiers;

  @Inject
  public ModifierChain(Set<RequestModifier> requestModifiers) {
    // The list takes the injected set's iteration order, and that order decides the order the
    // modifiers run in.
    this.modifiers = ImmutableList.copyOf(requestModifiers);
  }

  @Override
  public HttpClient2 configureClient(HttpClient2 client) {
    if (modifiers.isEmpty()) {
      return client;
    }
    return new ChainedRequestClient(client, modifiers);
  }

  @Override
  public NioHttpClient configureRequest(NioHttpClient client) {
    if (modifiers.isEmpty()) {
      return client;
    }
    return new ModifyingHttpClient(client, modifiers);
  }

  @Override
  public ModifierChain merge(ModifierChain other) {
    Iterable<RequestModifier> iterable = Iterables.concat(modifiers, other.modifiers);
    // ImmutableSet.copyOf keeps first-seen order, so this chain's modifiers run before the other
    // chain's, and a modifier present in both chains runs once.
    return new ModifierChain(ImmutableSet.copyOf(iterable));
  }

  static class ChainedRequestClient extends DelegatingHttpClient {

    private final List<RequestModifier> modifiers;
    private final HttpClient2 delegate;

    public ChainedRequestClient(HttpClient2 delegate, List<RequestModifier> modifiers) {
      this.delegate = delegate;
      this.modifiers = modifiers;
    }

    @Override
    protected HttpClient2 getDelegate() {
      return delegate;
    }

    @Override
    public HttpResponse2 execute(@Nonnull HttpRequest2 request) throws IOException {
      return getDelegate().execute(applyModifiers(request, modifiers));
    }
  }

  static class ModifyingHttpClient extends NioHttpClient {

    private final NioHttpClient delegate;
    private final List<RequestModifier> modifiers;

    protected ModifyingHttpClient(NioHttpClient delegate, List<RequestModifier> modifiers) {
      // dummy superclass state; its resources are closed right away
      super(new HttpClientConfig.HttpClientConfigBuilder().buildCopy(), new DefaultRetryPolicy());
      super.close();

      this.delegate = delegate;
      this.modifiers = modifiers;
    }

    @Override
    public HttpClientConfig getConfig() {
      return delegate.getConfig();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
      return delegate.getRetryPolicy();
    }

    @Override
    public ListenableFuture<HttpResponse2> executeWithCallbackLimited(HttpRequest2 request, ResponseCallback2 callback, Limiter limiter) {
      // Only the request is rewritten; the caller's callback and limiter are passed to the
      // delegate untouched.
      return delegate.executeWithCallbackLimited(applyModifiers(request, modifiers), callback, limiter);
    }

    @Override
    public void close() {
      delegate.close();
    }
  }

  protected static HttpRequest2 applyModifiers(HttpRequest2 request, List<RequestModifier> modifiers) {
    HttpRequest2.HttpRequestBuilder reqBuilder = request.toBuilder();

    for (RequestModifier modifier : modifiers) {
      // Each modifier receives the builder returned by the previous one, so a modifier may return
      // a different builder instead of changing the one it was given.
      reqBuilder = modifier.apply(reqBuilder);
    }

    return reqBuilder.build();
  }
}
