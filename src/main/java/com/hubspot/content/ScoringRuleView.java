/*
 * JSON-facing wrapper around a mutable `ScoringRule` protobuf builder, holding a rule's filters
 * and point value. Getters read straight from the builder, and `point_value` is null when unset.
 * Filters are converted in both directions through `FilterDto`'s wrap and unwrap functions.
 * `build()` and the `TO_PROTO`/`FROM_PROTO` functions convert between the view and the message.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScoringRuleView {
  private ContactProtos.ScoringRuleset.ScoringRule.Builder proto;

  /**
   * The given builder is used as is, so setter calls on this view also change the caller's
   * builder.
   */
  public ScoringRuleView(ContactProtos.ScoringRuleset.ScoringRule.Builder proto) {
    this.proto = proto;
  }

  public ScoringRuleView() {
    this(ContactProtos.ScoringRuleset.ScoringRule.newBuilder());
  }

  public List<FilterDto> getFilters() {
    // Lazy view: each filter message is wrapped into a `FilterDto` whenever it is read.
    return Lists.transform(proto.getFiltersList(), FilterDto.wrapFilter);
  }

  public void setFilters(List<FilterDto> list) {
    // Existing filters are cleared before the new ones are added, so this replaces the whole list.
    proto.clearFilters().addAllFilters(Lists.transform(list, FilterDto.unwrapFilter));
  }

  @JsonProperty("point_value")
  public String getPointValue() {
    // The `has` check turns an unset point value into null instead of the protobuf default "".
    return proto.hasPointValue() ? proto.getPointValue() : null;
  }

  public void setPointValue(String pointValue) {
    if (pointValue != null) {
      proto.setPointValue(pointValue);
    }
  }

  public ContactProtos.ScoringRuleset.ScoringRule build() {
    return proto.build();
  }

  public static Function<ScoringRuleView, ContactProtos.ScoringRuleset.ScoringRule> TO_PROTO = new Function<ScoringRuleView, ContactProtos.ScoringRuleset.ScoringRule>() {
    @Override
    public ContactProtos.ScoringRuleset.ScoringRule apply(ScoringRuleView ruleView) {
      return ruleView.build();
    }
  };

  public static ScoringRuleView fromProto(ContactProtos.ScoringRuleset.ScoringRule ruleset) {
    // `toBuilder` copies the message into a new builder, so the given rule is not affected by
    // later edits.
    return new ScoringRuleView(ruleset.toBuilder());
  }

  public static Function<ContactProtos.ScoringRuleset.ScoringRule, ScoringRuleView> FROM_PROTO = new Function<ContactProtos.ScoringRuleset.ScoringRule, ScoringRuleView>() {
    @Override
    public ScoringRuleView apply(ContactProtos.ScoringRuleset.ScoringRule ruleset) {
      return ScoringRuleView.fromProto(ruleset);
    }
  };
}
