/*
 * A page of login audits plus an optional nextMaxId. Built lists are unmodifiable and reject null
 * elements.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle @Value.Immutable
public interface LoginAuditsPageValue
{
  Optional<Integer> getNextMaxId();

  List<LoginAudit> getLoginAudits();
}
