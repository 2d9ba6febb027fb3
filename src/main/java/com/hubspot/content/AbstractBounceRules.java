/*
 * Classifies a delivery response by testing a fixed list of case-insensitive regular expressions,
 * each tied to a confidence and a bounce type. A subclass registers its rules in configure, which
 * the constructor calls once with a fresh RuleCollector before freezing the list. evaluate runs
 * every rule against the response text and returns the match with the highest severity, or empty
 * when no rule matches.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Comparator;
import java.util.Optional;

public abstract class AbstractBounceRules implements BounceRule {

  private final ImmutableList<Rule> rules;

  /**
   * configure runs inside this superclass constructor, before any subclass field initializers, so
   * a subclass's configure must not rely on its own instance fields.
   */
  protected AbstractBounceRules() {
    final RuleCollector collector = new RuleCollector();
    configure(collector);

    this.rules = collector.ruleBuilder.build();
  }

  protected abstract void configure(RuleCollector collector);

  public static class RuleCollector {

    private final ImmutableList.Builder<Rule> ruleBuilder;

    protected RuleCollector() {
      this.ruleBuilder = ImmutableList.builder();
    }

    /**
     * The regex is compiled here, so a malformed pattern fails while the classifier is being
     * constructed rather than during evaluation.
     */
    public RuleCollector addRule(
      String patternRegex,
      Confidence confidence,
      BounceCategory.ResponseType type
    ) {
      ruleBuilder.add(
        new Rule(Pattern.compile(patternRegex, Pattern.CASE_INSENSITIVE), confidence, type)
      );
      return this;
    }
  }

  /**
   * When two matches have equal severity, the rule added earlier is kept, because Stream.max keeps
   * the first of equal elements.
   */
  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    return rules.stream() // Stream/Optional nonsense to check each rule for matches with flatMap
      .map(rule -> rule.matchText(info.getResponse()))
      .flatMap(OptionalConverter::toStream)
      .max(Comparator.comparing(MatcherResponse::getSeverity));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }

  static class Rule {

    private final Pattern pattern;
    private final Confidence confidence;
    private final BounceCategory.ResponseType bounceType;

    private Rule(
      Pattern pattern,
      Confidence confidence,
      BounceCategory.ResponseType bounceType
    ) {
      this.pattern = pattern;
      this.confidence = confidence;
      this.bounceType = bounceType;
    }

    /**
     * group(0) is the whole matched span, so the reported text is only the first piece the pattern
     * finds, not the full response.
     */
    private Optional<MatcherResponse> matchText(String text) {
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
}
