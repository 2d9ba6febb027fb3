/*
 * Property rule tree as read from JSON: account, contract, group and property ids, the version
 * number, an etag, the rule format, the root Rule of the tree, and any validation warnings the
 * response carried.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyRules {
  public static final String LATEST_VERSION = "latest";

  private final String accountId;
  private final String contractId;
  private final String groupId;
  private final String propertyId;
  /**
   * Read as an int here, whereas PropertyInfo stores its version as a long.
   */
  private final int propertyVersion;
  private final String etag;
  private final String ruleFormat;
  /**
   * rules and warnings are not final, but the class has no setters, so only the constructor
   * assigns them.
   */
  private Rule rules;
  /**
   * Null when the JSON has no "warnings" field; callers must check before iterating.
   */
  private List<ValidationWarning> warnings;

  /**
   * The "rules" field binds as a nested Rule, whose children recurse through Rule's own fields to
   * build the whole tree.
   */
  @JsonCreator
  public PropertyRules(@JsonProperty("accountId") String accountId,
                       @JsonProperty("contractId") String contractId,
                       @JsonProperty("groupId") String groupId,
                       @JsonProperty("propertyId") String propertyId,
                       @JsonProperty("propertyVersion") int propertyVersion,
                       @JsonProperty("etag") String etag,
                       @JsonProperty("ruleFormat") String ruleFormat,
                       @JsonProperty("rules") Rule rules,
                       @JsonProperty("warnings") List<ValidationWarning> warnings) {
    this.accountId = accountId;
    this.contractId = contractId;
    this.groupId = groupId;
    this.propertyId = propertyId;
    this.propertyVersion = propertyVersion;
    this.etag = etag;
    this.ruleFormat = ruleFormat;
    this.rules = rules;
    this.warnings = warnings;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getContractId() {
    return contractId;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getPropertyId() {
    return propertyId;
  }

  public int getPropertyVersion() {
    return propertyVersion;
  }

  public String getEtag() {
    return etag;
  }

  public String getRuleFormat() {
    return ruleFormat;
  }

  public Rule getRules() {
    return rules;
  }

  public List<ValidationWarning> getWarnings() {
    return warnings;
  }
}
