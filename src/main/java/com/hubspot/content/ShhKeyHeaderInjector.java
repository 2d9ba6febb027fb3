/*
 * Signs each request's URI path through the injected ShhKeyService and attaches the
 * ShhKeys-encoded result as the shh header. Requests that already carry that header are returned
 * untouched.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.protobuf.ByteString;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.List;

import javax.annotation.Nullable;

@Singleton
public class ShhKeyHeaderInjector implements RequestModifier {
  private final ShhKeyService shhKeyService;

  @Inject
  public ShhKeyHeaderInjector(ShhKeyService shhKeyService) {
    this.shhKeyService = shhKeyService;
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    // The name match is case-sensitive, unlike the stripper's check, which ignores case.
    if (containsHeader(ShhKeys.SHH_HEADER_NAME, httpRequestBuilder.getHeaders())) {
      return httpRequestBuilder;
    } else {
      return httpRequestBuilder.addHeader(ShhKeys.SHH_HEADER_NAME, signUri(httpRequestBuilder.getUri()));
    }
  }

  private boolean containsHeader(String name, List<RequestHeader> headers) {
    for (RequestHeader header : headers) {
      if (name.equals(header.getName())) {
        return true;
      }
    }
    return false;
  }

  private String signUri(String uri) {
    byte[] bytes = UriPaths.normalizedTrailingSlashBytes(uri);

    // The creation time is in epoch milliseconds and is copied into the signed key.
    ShhKeyProto.ShhKeyRequest unsignedKey = ShhKeyProto.ShhKeyRequest.newBuilder()
        .setCreated(System.currentTimeMillis())
        .setPayload(ByteString.copyFrom(bytes))
        .build();

    return ShhKeys.encode(shhKeyService.sign2(unsignedKey));
  }

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
