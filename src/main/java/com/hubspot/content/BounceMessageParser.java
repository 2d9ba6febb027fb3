/*
 * Turns a raw delivery sample into bounce information by running the injected BounceParsers,
 * highest priority first, and keeping the first message found. The constructor sorts the parsers
 * once. parse decodes the sample as UTF-8, asks firstMatch for a message, then asks
 * ErrorCodeExtractor for a status code, first within the message and then within the whole text. A
 * status is attached only when a message was found.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BounceMessageParser {

  private static final Logger LOGGER = LoggerFactory.getLogger(BounceMessageParser.class);

  private final ImmutableList<BounceParser> parsers;
  private final ErrorCodeExtractor errorCodeExtractor;

  @Inject
  public BounceMessageParser(Set<BounceParser> parsers, ErrorCodeExtractor errorCodeExtractor) {
    this.parsers = sortByPriority(parsers);
    this.errorCodeExtractor = errorCodeExtractor;
  }

  private ImmutableList<BounceParser> sortByPriority(Collection<BounceParser> parsers) {
    List<BounceParser> sorted = new ArrayList<>(parsers);
    // Sorts by Confidence's natural order, reversed, so the greatest constant comes first.
    // Collections.sort is stable, so parsers with equal priority keep the order in which the
    // injected set iterated them.
    Collections.sort(sorted, Comparator.comparing(BounceParser::getPriority).reversed());

    return ImmutableList.copyOf(sorted);
  }

  public Optional<BounceInformation> parse(DeliveryProtos.DeliverySample sample) {
    String sanitizedAndUnfolded = sample.getRawContent().toStringUtf8();

    Optional<String> maybeMessage = firstMatch(sanitizedAndUnfolded);

    Optional<Integer> maybeStatusFromMessage = maybeMessage
        .flatMap(errorCodeExtractor::extractCode);

    // fall back to searching the whole message for a status code
    Optional<Integer> maybeStatus = maybeStatusFromMessage.isPresent()
        ? maybeStatusFromMessage
        : errorCodeExtractor.extractCode(sanitizedAndUnfolded);

    // If no parser matched, the result is empty even when a status code was found in the whole
    // text.
    return maybeMessage.map(message -> {
      BounceInformation.BounceInformationBuilder builder = BounceInformation.builder()
          .message(message);

      maybeStatus.ifPresent(builder::status);

      return builder.build();
    });
  }

  /**
   * The stream is lazy and findFirst short-circuits, so parsers after the first match never run
   * and at most one "parsed by" line is logged per call.
   */
  private Optional<String> firstMatch(String input) {
    return parsers.stream()
        .map(parser -> {
          Optional<String> maybeMatch = parser.parse(input);

          if (maybeMatch.isPresent()) {
            LOGGER.info("Bounce message parsed by {}", parser.getClass().getSimpleName());
          }

          return maybeMatch;
        })
        .flatMap(OptionalConverter::toStream)
        .findFirst();
  }
}
