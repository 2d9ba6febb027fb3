package com.hubspot.content;

/**
 * A step that rewrites an outgoing email request before it is sent, returning the builder it was
 * given or a replacement.
 */
public interface ContentTransformer {
  ClickProtos.EmailRequest.Builder apply(ClickProtos.EmailRequest.Builder requestBuilder);
}
