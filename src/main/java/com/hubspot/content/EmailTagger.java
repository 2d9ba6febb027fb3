/*
 * Declares one transformation applied to an email request builder.
 */
package com.hubspot.content;

public interface EmailTagger {

  ClickProtos.EmailRequest.Builder apply(ClickProtos.EmailRequest.Builder content);
}
