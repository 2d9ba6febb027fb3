package com.hubspot.content;

import java.util.List;

/**
 * Creates ActivationRequest objects from a version, a note and caller emails; its other
 * dependencies are injected.
 */
public interface ActivationRequestFactory {
  ActivationRequest create(long version, String note, List<String> userEmails);
}
