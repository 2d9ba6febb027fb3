package com.hubspot.content;

/**
 * Maps one ContentSettings to the settings used in its place.
 */
public interface EmailTagger {

  EventProtos.EmailContent.ContentSettings apply(EventProtos.EmailContent.ContentSettings content);
}
