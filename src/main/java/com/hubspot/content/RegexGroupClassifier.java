/*
 * Classifies response text against many regexes by merging all patterns of one confidence into a
 * single case-insensitive alternation, so each confidence level is tested once. evaluate runs
 * every merged rule and keeps the match with the highest severity, labelled with the bounce type
 * the subclass supplied.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.stream.Collectors;

public class RegexGroupClassifier implements BounceRule {

  // One combined pattern per confidence level
  private ImmutableSet<GroupRule> rules;

  // The type of bounce to report:
  private BounceCategory.ResponseType bounceType;

  class GroupRule {

    private final Pattern pattern;
    private final Confidence confidence;

    GroupRule(
      Pattern pattern,
      Confidence confidence
    ) {
      this.pattern = pattern;
      this.confidence = confidence;
    }

    public Optional<MatcherResponse> matchText(String text) {
      Matcher matcher = pattern.matcher(text);
      if (matcher.find()) {
        return Optional.of(
          MatcherResponse.builder()
            .withMatchText(matcher.group(0))
            .withConfidence(confidence)
            .withType(bounceType)
            .build()
        );
      }

      return Optional.empty();
    }

  }

  protected RegexGroupClassifier(
    ImmutableMap<String, Confidence> patterns,
    BounceCategory.ResponseType bounceType
  ) {
    Collection<GroupRule> ruleList = new HashSet<>();
    // Inverting the map groups the patterns by confidence; for example,
    // ConnectionFailureClassifier's two MEDIUM entries end up in one list.
    Multimap<Confidence, String> patternMap = Multimaps.invertFrom(
      Multimaps.forMap(patterns),
      ArrayListMultimap.create()
    );

    for (Confidence confidence: patternMap.keySet()) {
      // Wrapping the patterns in "(?:...)" keeps the alternation as one non-capturing group; for
      // example, DmarcFailureClassifier yields "(?:\bDMARC\b)". An empty map produces no rules,
      // and evaluate then always returns empty.
      String aggregatePattern = "(?:" +
        patternMap.get(confidence).stream().collect(Collectors.joining("|")) +
        ")";
      ruleList.add(new GroupRule(Pattern.compile(aggregatePattern, Pattern.CASE_INSENSITIVE), confidence));
    }

    rules = ImmutableSet.copyOf(ruleList);
    // This is assigned after the rules are built, which works only because GroupRule is an inner
    // class that reads bounceType when matchText runs, not when the rule is created.
    this.bounceType = bounceType;
  }

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    return rules
      .stream()
      .map(rule -> rule.matchText(info.getResponse()))
      .flatMap(OptionalConverter::toStream)
      .max(Comparator.comparing(MatcherResponse::getSeverity));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
