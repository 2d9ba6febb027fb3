package com.hubspot.content;

import com.google.common.base.Function;
import com.hubspot.content.LinkProtos.Link;

public class ProtocolRelativeRewriter {
  public static Function<Link, Link> create() {
    return new Function<Link, Link>() {

      @Override
      public Link apply(final Link link) {

        if (link.getUrl().startsWith("//")) {
          return RewrittenLinks.withUrl(link, "http:" + link.getUrl());
        } else {
          return link;
        }
      }
    };
  }
}
