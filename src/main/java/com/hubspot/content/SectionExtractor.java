/*
 * Cuts a section of text out between a start bound and an end bound. Factories build the two
 * SectionBounds from literals or take them ready-made. skipStartBound, skipEndBound and trimResult
 * each return a new copy with one flag set, so a rule is chained together once into a static
 * constant. extract finds the start, searches for the end after it and takes the substring between
 * them, optionally including either bound and optionally trimmed.
 */
package com.hubspot.content;

import com.google.twenty.common.collect.Range;

import java.util.Objects;
import java.util.Optional;

public final class SectionExtractor {
  private final SectionBounds start;
  private final SectionBounds end;
  private final boolean startFromLower;
  private final boolean endFromUpper;
  private final boolean trimResult;

  private SectionExtractor(SectionBounds start, SectionBounds end, boolean startFromLower, boolean endFromUpper, boolean trimResult) {
    this.start = start;
    this.end = end;
    this.startFromLower = startFromLower;
    this.endFromUpper = endFromUpper;
    this.trimResult = trimResult;
  }

  public static SectionExtractor of(SectionBounds start, SectionBounds end) {
    Objects.requireNonNull(start);
    Objects.requireNonNull(end);

    return new SectionExtractor(start, end, false, false, false);
  }

  public static SectionExtractor ofStrings(String startIndicator, String endIndicator) {
    return of(
        SectionBounds.literal(startIndicator),
        SectionBounds.literal(endIndicator)
    );
  }

  public static SectionExtractor ofStringStart(String startIndicator, SectionBounds end) {
    return of(
        SectionBounds.literal(startIndicator),
        end
    );
  }

  public static SectionExtractor ofStringEnd(SectionBounds start, String endIndicator) {
    return of(
        start,
        SectionBounds.literal(endIndicator)
    );
  }

  public SectionExtractor skipStartBound() {
    // Setting startFromLower makes extract begin at the start match's lower endpoint, so the start
    // indicator text is part of the section.
    return new SectionExtractor(start, end, true, endFromUpper, trimResult);
  }

  public SectionExtractor skipEndBound() {
    // Setting endFromUpper makes the section end at the end match's upper endpoint, so the end
    // indicator text is kept.
    return new SectionExtractor(start, end, startFromLower, true, trimResult);
  }

  public SectionExtractor trimResult() {
    return new SectionExtractor(start, end, startFromLower, endFromUpper, true);
  }

  public Optional<String> extract(String input) {
    Optional<Range<Integer>> maybeStartRange = start.find(input);

    // A missing start, or a missing end after it, yields empty; there is no fallback to the end of
    // the input.
    if (!maybeStartRange.isPresent()) {
      return Optional.empty();
    }

    Range<Integer> startRange = maybeStartRange.get();

    // The end search begins at the start match's upper endpoint, after the start match.
    Optional<Range<Integer>> maybeEndRange = end.find(input, startRange.upperEndpoint());

    if (!maybeEndRange.isPresent()) {
      return Optional.empty();
    }

    Range<Integer> endRange = maybeEndRange.get();

    // With start endpoints 10 and 18 and end endpoints 30 and 32, the default takes substring(18,
    // 30), skipStartBound gives (10, 30) and skipEndBound gives (18, 32).
    String section = input.substring(
        startFromLower ? startRange.lowerEndpoint() : startRange.upperEndpoint(),
        endFromUpper ? endRange.upperEndpoint() : endRange.lowerEndpoint()
    );

    return Optional.of(trimResult ? section.trim() : section);
  }
}
