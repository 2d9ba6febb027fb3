package com.hubspot.content;

import com.hubspot.content.BounceTypes.Header2;
import com.hubspot.content.BounceTypes.HeadersProto;

import java.util.Locale;

/**
 * Header names as keys. Header names ignore case, so a key is the name in lower case.
 */
public enum HeaderKeys {
  INSTANCE;

  public String toKey(Header2 header) {
    return header.getName().toLowerCase(Locale.ROOT);
  }

  /**
   * The same headers, in the same order, each named by its key.
   */
  public HeadersProto normalize(HeadersProto headers) {
    HeadersProto.Builder builder = HeadersProto.newBuilder();
    for (Header2 header : headers.getHeadersList()) {
      builder.addHeaders(header.toBuilder().setName(toKey(header)));
    }
    return builder.build();
  }
}
