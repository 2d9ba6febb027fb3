package com.hubspot.content;

import com.hubspot.content.BounceTypes.Header2;
import com.hubspot.content.BounceTypes.HeadersProto;

import java.util.Locale;

/**
 * Header names as keys. Header names ignore case, so a known header's key is its canonical
 * {@link MailHeader} name and any other header's key is its name in lower case.
 */
public enum HeaderKeys {
  INSTANCE;

  public String toKey(Header2 header) {
    return MailHeader.fromHeaderName(header.getName())
        .map(MailHeader::getHeaderName)
        .orElse(header.getName().toLowerCase(Locale.ROOT));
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
