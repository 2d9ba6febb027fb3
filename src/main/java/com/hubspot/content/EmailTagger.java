package com.hubspot.content;

/**
 * Maps one ContentSettings to the settings used in its place.
 */
public interface EmailTagger {

  EventProtos.EmailContent.Builder apply(EventProtos.EmailContent.Builder content);
}
