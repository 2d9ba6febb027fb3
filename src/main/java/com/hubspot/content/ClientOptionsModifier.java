/*
 * Self-typed contract for adjusting two client types and merging two modifiers.
 */
package com.hubspot.content;

public interface ClientOptionsModifier<T extends ClientOptionsModifier<T>>
{
    HttpClient2 configureClient(HttpClient2 client);

    NioHttpClient configureRequest(NioHttpClient request);

    T merge(T other);
}
