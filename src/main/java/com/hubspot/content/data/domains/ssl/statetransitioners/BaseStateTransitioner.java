/*
 * Holds the domains repository and SSL provisioning queue service shared by state transitioners.
 * It exposes them through getters because the fields are private, and as an abstract class it
 * leaves transition to subclasses.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;

public abstract class BaseStateTransitioner implements StateTransitioner {

  private final DomainsApiRepository domainsRepository;
  private final SslProvisioningQueueService sslTaskQueueService;

  public BaseStateTransitioner(
    DomainsApiRepository domainsApiDAO,
    SslProvisioningQueueService sslTaskQueueService
  ) {
    this.domainsRepository = domainsApiDAO;
    this.sslTaskQueueService = sslTaskQueueService;
  }

  public DomainsApiRepository getDomainsRepository() {
    return domainsRepository;
  }

  public SslProvisioningQueueService getSslTaskQueueService() {
    return sslTaskQueueService;
  }
}
