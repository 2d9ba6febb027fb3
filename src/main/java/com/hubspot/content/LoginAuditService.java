package com.hubspot.content;

import java.util.Optional;

/**
 * Each finder yields one ImmutablePage of LoginAudit; maxId is optional.
 */
public interface LoginAuditService
{
  void logAudit(UserQuery.LoginAuditMessage login);

  ImmutablePage<LoginAudit> findByUser(int webUserId, Optional<Integer> maxId);

  ImmutablePage<LoginAudit> findByActingUser(int webUserId, Optional<Integer> maxId);

  ImmutablePage<LoginAudit> findByRange(int startPortalId, int endPortalId, Optional<Integer> maxId);

  ImmutablePage<LoginAudit> findByEmail(String emailPrefix, Optional<Integer> maxId);
}
