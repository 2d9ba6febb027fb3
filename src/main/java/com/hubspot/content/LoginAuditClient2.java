package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.UsersProtos.LoginAuditMessage;

import java.util.Optional;

/**
 * Pass-through to LoginAuditService. The optional offset is forwarded unchanged, and results come
 * back as LoginAuditsPage.
 */
public class LoginAuditClient2 {
  private final LoginAuditService service;

  @Inject
  public LoginAuditClient2(final LoginAuditService service) {
    this.service = service;
  }

  public void submit(final LoginAuditMessage msg) {
    service.logAudit(msg);
  }

  /**
   * The service's findByActingUser filters by hub id, and its findByRange takes the user id first.
   */
  public LoginAuditsPage findByHub(final int hubId, final Optional<Integer> offset) {
    return service.findByActingUser(hubId, offset);
  }

  public LoginAuditsPage findByUser(final int userId, final Optional<Integer> offset) {
    return service.findByUser(userId, offset);
  }

  public LoginAuditsPage findByHubAndUser(final int hubId, final int userId, final Optional<Integer> offset) {
    return service.findByRange(userId, hubId, offset);
  }

  public LoginAuditsPage findByName(final String name, final Optional<Integer> offset) {
    return service.findByEmail(name, offset);
  }
}
