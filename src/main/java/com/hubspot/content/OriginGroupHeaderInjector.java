/*
 * Adds an X-Origin-GroupId header, whose value is injected under the "Origin Zk Group Id" name,
 * unless the request already has that header.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.List;

import javax.annotation.Nullable;

@Singleton
public class OriginGroupHeaderInjector implements RequestModifier {
  public static final String ORIGIN_ZK_GROUP_ID_NAME = "Origin Zk Group Id";
  public static final String HEADER = "X-Origin-GroupId";
  private final Value2<String> groupId;

  @Inject
  public OriginGroupHeaderInjector(@Named(ORIGIN_ZK_GROUP_ID_NAME) Value2<String> groupId) {
    this.groupId = groupId;
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    // The name match is case-sensitive, so a header spelled "x-origin-groupid" doesn't count and a
    // second header is added.
    if (containsHeader(HEADER, httpRequestBuilder.getHeaders())) {
      return httpRequestBuilder;
    } else {
      // The group id is read on each call, so a change in the injected value reaches later
      // requests.
      return httpRequestBuilder.addHeader(HEADER, groupId.get());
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

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
