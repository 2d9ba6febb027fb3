/*
 * JSON-facing wrapper around a mutable `ScoringRuleset` protobuf builder. Getters return null for
 * unset fields, so `NON_NULL` leaves them out of the output. Setters ignore null, so a property
 * missing from the input leaves the field unchanged. Rules and status go through their own view
 * classes. `build()` produces the message, and `TO_PROTO`/`FROM_PROTO` do the same conversion for
 * `Lists.transform`.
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
public class ScoringModelView {
  /**
   * This builder is edited in place by every setter; the view holds no other state.
   */
  private ContactProtos.ScoringRuleset.Builder proto;
  private ScoringModelView(ContactProtos.ScoringRuleset.Builder proto) {
    this.proto = proto;
  }

  public ScoringModelView() {
    this(ContactProtos.ScoringRuleset.newBuilder());
  }

  public String getName() {
    // The `has` check is needed because protobuf getters return a default such as "" for unset
    // fields, which would otherwise be written as an empty name.
    return proto.hasName() ? proto.getName() : null;
  }

  public void setName(String name) {
    if (name != null) {
      proto.setName(name);
    }
  }

  public String getDescription() {
    return proto.hasDescription() ? proto.getDescription() : null;
  }

  public void setDescription(String description) {
    if (description != null) {
      proto.setDescription(description);
    }
  }

  public Integer getPortalId() {
    return proto.hasPortalId() ? proto.getPortalId() : null;
  }

  public void setPortalId(Integer portalId) {
    if (portalId != null) {
      proto.setPortalId(portalId);
    }
  }

  @JsonProperty("contact_property")
  public String getContactProperty() {
    return proto.hasContactProperty() ? proto.getContactProperty() : null;
  }

  public void setContactProperty(String s) {
    if (s != null) {
      proto.setContactProperty(s);
    }
  }

  public List<ScoringRuleView> getRules() {
    // Returns a lazy view that wraps each rule message on every access; it is not a stored list of
    // views.
    return Lists.transform(proto.getRulesList(), ScoringRuleView.FROM_PROTO);
  }

  public void setRules(List<ScoringRuleView> rules) {
    if (rules == null) {
      return;
    }
    // Clearing first makes this a replace rather than an append; an empty list removes all rules,
    // while null keeps the current ones.
    proto.clearRules();
    proto.addAllRules(Lists.transform(rules, ScoringRuleView.TO_PROTO));
  }

  public ScoringStatusView getStatus() {
    // Without this check an unset status would come back as a default message instead of null.
    return proto.hasStatus() ? ScoringStatusView.fromProto(proto.getStatus()) : null;
  }

  public void setStatus(ScoringStatusView status) {
    if (status != null) {
      proto.setStatus(status.build());
    }
  }

  public ContactProtos.ScoringRuleset build() {
    return proto.build();
  }

  public static Function<ScoringModelView, ContactProtos.ScoringRuleset> TO_PROTO = new Function<ScoringModelView, ContactProtos.ScoringRuleset>() {
    @Override
    public ContactProtos.ScoringRuleset apply(ScoringModelView modelView) {
      return modelView.build();
    }
  };

  public static ScoringModelView fromProto(ContactProtos.ScoringRuleset ruleset) {
    // `toBuilder` gives this view a fresh builder, so later setter calls do not change the message
    // passed in.
    return new ScoringModelView(ruleset.toBuilder());
  }

  public static Function<ContactProtos.ScoringRuleset, ScoringModelView> FROM_PROTO = new Function<ContactProtos.ScoringRuleset, ScoringModelView>() {
    @Override
    public ScoringModelView apply(ContactProtos.ScoringRuleset ruleset) {
      return ScoringModelView.fromProto(ruleset);
    }
  };
}
