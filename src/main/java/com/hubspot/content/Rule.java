/*
 * Mutable node of a recursive rule tree. Each Rule has a name, uuid, comments, options and
 * variables, a list of behaviors, a list of criteria, and child rules that are Rules themselves.
 * Criteria reuse the Behavior type, and criteriaMatchMode records whether any or all of them must
 * match. Jackson fills it through the no-arg constructor and setters, and NON_NULL keeps unset
 * fields out of the output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Rule {
  private String name;
  private String uuid;

  /**
   * Nested rules; depth is bounded only by the input, and null (no children field) is distinct
   * from an empty list.
   */
  private List<Rule> children;
  private List<Behavior> behaviors;
  /**
   * Same shape as behaviors: each criterion is a Behavior with a name, uuid and options.
   */
  private List<Behavior> criteria;
  private Map<String, Object> options;

  private List<RuleVariable> variables;

  private String comments;
  private CriteriaMatchMode criteriaMatchMode;

  /**
   * Needed by Jackson, which builds the object empty and then calls the setters.
   */
  public Rule() {
  }

  /**
   * Stores each list and map as passed, without copying.
   */
  public Rule(String name,
              String uuid,
              List<Rule> children,
              List<Behavior> behaviors,
              List<Behavior> criteria,
              Map<String, Object> options,
              List<RuleVariable> variables,
              String comments,
              CriteriaMatchMode criteriaMatchMode) {
    this.name = name;
    this.uuid = uuid;
    this.children = children;
    this.behaviors = behaviors;
    this.criteria = criteria;
    this.options = options;
    this.variables = variables;
    this.comments = comments;
    this.criteriaMatchMode = criteriaMatchMode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public List<Rule> getChildren() {
    return children;
  }

  public void setChildren(List<Rule> children) {
    this.children = children;
  }

  public List<Behavior> getBehaviors() {
    return behaviors;
  }

  public void setBehaviors(List<Behavior> behaviors) {
    this.behaviors = behaviors;
  }

  public List<Behavior> getCriteria() {
    return criteria;
  }

  public void setCriteria(List<Behavior> criteria) {
    this.criteria = criteria;
  }

  public Map<String, Object> getOptions() {
    return options;
  }

  public void setOptions(Map<String, Object> options) {
    this.options = options;
  }

  public List<RuleVariable> getVariables() {
    return variables;
  }

  public void setVariables(List<RuleVariable> variables) {
    this.variables = variables;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public CriteriaMatchMode getCriteriaMatchMode() {
    return criteriaMatchMode;
  }

  public void setCriteriaMatchMode(CriteriaMatchMode criteriaMatchMode) {
    this.criteriaMatchMode = criteriaMatchMode;
  }
}
