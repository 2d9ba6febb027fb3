/*
 * Query contract that returns id sets per login or acting user, and an email lookup for an id.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

public interface LoginAuditQuery
{
  ImmutableSet<Integer> findIdsByLoginUser(int webUserId, int limit);

  ImmutableSet<Integer> findIdsByActingUser(int actingUserId, int limit);

  UsersHubs findEmailLookup(int id);
}
