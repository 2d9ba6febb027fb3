/*
 * Picks the shard name for a portal, sending CRM app traffic to the CRM shard provider and
 * everything else to the email provider. The CRM route needs an app id, the enabled flag reading
 * true, and the app id in the configured set; the flag's get() is called on each lookup.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Set;

@Singleton
public class ShardRouter {
  private final ShardProvider emailShardProvider;
  private final ShardProvider crmShardProvider;
  private final Value2<Boolean> crmEnabledFlag;
  private final Set<Integer> crmAppIds;

  @Inject
  public ShardRouter(
      @Named(EmailShardingModule.EMAIL_SHARD_PROVIDER_NAME) ShardProvider emailShardProvider,
      @Named(EmailShardingModule.CRM_SHARD_PROVIDER_NAME) ShardProvider crmShardProvider,
      @Named("email.domain.sharding.crm.enabled") Value2<Boolean> crmEnabledFlag,
      @Named("email.crm.appids") Set<Integer> crmAppIds) {
    this.emailShardProvider = emailShardProvider;
    this.crmShardProvider = crmShardProvider;
    this.crmEnabledFlag = crmEnabledFlag;
    this.crmAppIds = crmAppIds;
  }

  @Deprecated
  public String getShard(int portalId) {
    return getShardForSender(portalId, Optional.absent());
  }

  public String getShardForSender(int portalId, Optional<Integer> appId) {
    // Example: appId 5 in the set with the flag false still routes to email; an absent appId skips
    // the flag read through short-circuiting.
    boolean shouldGetCrmShard = appId.isPresent() && crmEnabledFlag.get() && crmAppIds.contains(appId.get());
    return shouldGetCrmShard ? crmShardProvider.getShard(portalId) : emailShardProvider.getShard(portalId);
  }

  @Deprecated
  public Optional<String> findShard(int portalId) {
    return findShardForSender(portalId, Optional.absent());
  }

  public Optional<String> findShardForSender(int portalId, Optional<Integer> appId) {
    try {
      return Optional.of(getShardForSender(portalId, appId));
    } catch (IllegalStateException e) {
      return Optional.absent();
    }
  }
}
