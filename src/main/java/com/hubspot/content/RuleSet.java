/*
 * Groups raw regular expressions by the blocklist result they produce and compiles one
 * case-insensitive RE2J pattern per result. It classifies a response as the most confident result
 * whose pattern is found anywhere in the response text.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.re2j.Pattern;

import java.util.Comparator;
import java.util.Optional;
import java.util.stream.Collectors;

public class RuleSet implements BounceRuleMatcher {

  class PatternRule {

    private final Pattern pattern;
    private final BlacklistTypeResponse result;

    PatternRule(Pattern pattern, BlacklistTypeResponse result) {
      this.pattern = pattern;
      this.result = result;
    }

    public Optional<BlacklistTypeResponse> match(String response) {
      if (pattern.matcher(response).find()) {
        return Optional.of(result);
      } else {
        return Optional.empty();
      }
    }
  }

  private ImmutableSet<PatternRule> patterns;

  /**
   * Inverting turns {a→R1, b→R1, c→R2} into R1→[a, b] and R2→[c], which gives the patterns (?:a|b)
   * and (?:c). Results are grouped by equals, so equal BlacklistTypeResponse values share a single
   * pattern.
   */
  public RuleSet(ImmutableMap<String, BlacklistTypeResponse> rawRules) {
    // identify result groups from the input, and compile a combined regex for each group
    Multimap<BlacklistTypeResponse, String> resultToRules = Multimaps.invertFrom(
      Multimaps.forMap(rawRules),
      ArrayListMultimap.create()
    );

    this.patterns =
      ImmutableSet.copyOf(
        resultToRules
          .keySet()
          .stream()
          .map(
            result -> {
              // An invalid raw pattern makes Pattern.compile throw, so construction fails.
              String mergedPatterns =
                "(?:" +
                resultToRules
                  .get(result)
                  .stream()
                  .collect(Collectors.joining("|")) +
                ")";

              return new PatternRule(
                Pattern.compile(mergedPatterns, Pattern.CASE_INSENSITIVE),
                result
              );
            }
          )
          .collect(Collectors.toSet())
      );
  }

  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue bounceMessage) {
    // Uses find, so a match anywhere in the response counts; returns empty when no group matches.
    return patterns
      .stream()
      .map(s -> s.match(bounceMessage.getResponse()))
      .flatMap(OptionalConverter::toStream)
      .max(Comparator.comparing(BlacklistTypeResponse::getConfidence));
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }
}
