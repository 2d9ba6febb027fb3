package com.hubspot.content;

import java.util.Optional;

/**
 * Each finder yields one LoginAuditsPage of LoginAudit; maxId is optional.
 */
public interface LoginAuditService
{
  void logAudit(UsersProtos.LoginAuditMessage login);

  LoginAuditsPage findByUser(int webUserId, Optional<Integer> maxId);

  LoginAuditsPage findByActingUser(int webUserId, Optional<Integer> maxId);

  LoginAuditsPage findByRange(int startPortalId, int endPortalId, Optional<Integer> maxId);

  LoginAuditsPage findByEmail(String emailPrefix, Optional<Integer> maxId);
}
