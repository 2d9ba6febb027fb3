/*
 * Classifies a bounce by first sanitizing its response text, then running every injected
 * BounceRule over the sanitized request and taking the most severe match as the decision's
 * response type. When that type is IP_REPUTATION_BOUNCE, the injected classifiers also run on the
 * same sanitized request to choose a blocklist provider. An unmatched bounce is reported to the
 * ExceptionHandler and yields no decision. A LOWEST-severity winner is also reported, but still
 * yields a decision.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.twenty.common.annotations.VisibleForTesting;
import com.google.twenty.common.base.Splitter;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Handles Response matching logic: scoring BounceRules and handling the best fit
 */
@Singleton
public class BounceAnalyzer {

  private static final String FRANKLIN_RESPONSE_PACKAGE = "com.hubspot.franklin.response";

  /**
   * Matches an address-like token: a local part of word characters, plus, underscore, dot or
   * hyphen, then "@", a domain, a dot and a final suffix of 2 to 24 characters; sanitizeResponse
   * deletes every match.
   */
  private static final String EMAIL_PATTERN =
    "([\\w+_.-]+)@([\\w_.-]+)\\.([\\w.]{2,24})";

  private final Collection<BounceRule> rules;
  private final Collection<BounceRuleMatcher> classifiers;
  private final ExceptionHandler eventLogger;

  @Inject
  public BounceAnalyzer(
    Set<BounceRule> rules,
    Set<BounceRuleMatcher> classifiers,
    ExceptionHandler eventLogger
  ) {
    this.rules = rules;
    this.classifiers = classifiers;
    this.eventLogger = eventLogger;
  }

  public Optional<ResponseMatcherDecision> classify(
    ResponseMatchRequestValue bounceMessage
  ) {
    // Only rules and classifiers see the sanitized copy; failure reports below still carry the raw
    // bounceMessage.
    ResponseMatchRequestValue sanitizedBounceMessage = sanitizeResponse(bounceMessage);

    // Every rule is evaluated, and every present result is kept and tagged with its rule's
    // getClass().toString() form, so the decision lists all matches, not just the winner.
    Collection<ParserResponse> parserResponses = rules
      .stream()
      .map(rule ->
        rule
          .evaluate(sanitizedBounceMessage)
          .map(result ->
            ParserResponse.builder()
              .responseTypeMatcherClass(rule.getClass().toString())
              .matcherResponse(result)
              .build()
          )
      )
      .flatMap(OptionalConverter::toStream)
      .collect(Collectors.toList());

    // Stream.max keeps the first of equally severe responses, so on a tie the rule met earlier in
    // the set's iteration order sets the response type.
    Optional<MatcherResponse> primaryResponse = parserResponses
      .stream()
      .map(ParserResponse::getMatcherResponse)
      .max(Comparator.comparing(MatcherResponse::getSeverity));

    if (primaryResponse.isPresent()) {
      // A LOWEST-severity winner still produces a decision below, but is also reported as
      // unclassified.
      if (primaryResponse.get().getSeverity() == Confidence.LOWEST) {
        eventLogger.reportWithContext(
          new UnclassifiedBounceException(bounceMessage, primaryResponse),
          new ExceptionContext().setEnabled(false).withMessage(FRANKLIN_RESPONSE_PACKAGE)
        );
      }

      // only IP_REPUTATION_BOUNCE responses are mapped to a blacklist type
      Optional<BlocklistProvider> blacklistType = primaryResponse
        .filter(response ->
          response
            .getBounceType()
            .equals(ResponseType.IP_REPUTATION_BOUNCE)
        )
        .flatMap(response -> classifyFromPatterns(sanitizedBounceMessage));

      return Optional.of(
        ResponseMatcherDecision
          .builder()
          .setParserResponses(new ArrayList<>(parserResponses))
          .setResponseType(primaryResponse.get().getBounceType())
          .setBlacklistType(blacklistType)
          .build()
      );
    }

    // Reached only when no rule matched, so primaryResponse is empty here.
    eventLogger.reportWithContext(
      new UnclassifiedBounceException(bounceMessage, primaryResponse),
      new ExceptionContext().setEnabled(false).withMessage(FRANKLIN_RESPONSE_PACKAGE)
    );
    return Optional.empty();
  }

  /**
   * Splits on LF or CRLF and drops empty lines, so an empty response yields no lines at all.
   */
  private static final Splitter LINE_SPLITTER = Splitter
    .on(Pattern.compile("\\r?\\n"))
    .omitEmptyStrings();

  @VisibleForTesting
  ResponseMatchRequestValue sanitizeResponse(ResponseMatchRequestValue bounceMessage) {
    // Starts from a full copy of the request so that only the response text changes.
    ResponseMatchRequest.ResponseMatchRequestBuilder sanitizedMessageBuilder = ResponseMatchRequest
      .builder()
      .mergeFrom(bounceMessage);

    List<String> sanitizedMessages = new ArrayList<>();

    for (String rawMessage : LINE_SPLITTER.split(bounceMessage.getResponse())) {
      // remove addresses
      String sanitizedMessage = rawMessage
        .replaceAll(EMAIL_PATTERN, "")
        .replaceAll("\\s+", " ");

      // remove every sender address, if not already removed
      for (String sender : bounceMessage.getSenders()) {
        // Runs after whitespace has been collapsed and is a literal, case-sensitive replacement.
        sanitizedMessage = sanitizedMessage.replace(sender, "");
      }

      // remove each recipient address, if not already removed
      for (String recipient : bounceMessage.getRecipients()) {
        sanitizedMessage = sanitizedMessage.replace(recipient, "");
      }

      sanitizedMessages.add(sanitizedMessage);
    }

    return sanitizedMessageBuilder
      .setResponse(KeywordHashing.joinWithCommonPrefix(sanitizedMessages))
      .build();
  }

  @VisibleForTesting
  public Optional<BlocklistProvider> classifyFromPatterns(
    ResponseMatchRequestValue bounceMessage
  ) {
    // Returns the blocklist type of the most confident classifier result, or empty when no
    // classifier matches.
    return classifiers
      .stream()
      .map(rule -> rule.classify(bounceMessage))
      .flatMap(OptionalConverter::toStream)
      .max(Comparator.comparing(BlacklistTypeResponse::getConfidence))
      .map(BlacklistTypeResponse::getBlacklistType);
  }
}
