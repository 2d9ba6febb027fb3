/*
 * Value holding one resolution check: whether the domain is CNAMEd to an accepted target, whether
 * that target is the primary CNAME, and the actual CNAME and IP seen. It is serializable because
 * DomainResolutionValidator stores it in its cache for five minutes.
 */
package com.hubspot.content.data.domains.dns;

import java.io.Serializable;

public class ResolutionResult implements Serializable {

  private static final long serialVersionUID = -863328344409734333L;

  private final boolean resolving;
  private final boolean correct;
  private final String actualCname;
  private final String actualIp;

  public ResolutionResult(boolean resolving, boolean correct, String actualCname, String actualIp) {
    this.resolving = resolving;
    this.correct = correct;
    this.actualCname = actualCname;
    this.actualIp = actualIp;
  }

  public boolean isResolving() {
    return resolving;
  }

  public boolean isCorrect() {
    return correct;
  }

  public String getActualCname() {
    return actualCname;
  }

  public String getActualIp() {
    return actualIp;
  }
}
