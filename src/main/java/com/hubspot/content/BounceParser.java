/*
 * Contract for one bounce-message rule and the priority BounceMessageParser orders it by.
 */
package com.hubspot.content;

import java.util.Optional;

public interface BounceParser {
    Optional<String> parse(String text);
    Confidence getPriority();
}
