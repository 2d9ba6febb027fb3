package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Random;

/**
 * A resolver class that finds the base tracking URL for a given sender, falling back to the configured base domain.
 */
public class TrackingDomainResolver {
  private final Random random = new Random();
  private final ShardRouter shardRouter;
  private final Value2<String> baseDomain;

  @Inject
  public TrackingDomainResolver(ShardRouter shardRouter, @Named("eventtracking.api.base.domain") Value2<String> baseDomain) {
    this.shardRouter = shardRouter;
    this.baseDomain = baseDomain;
  }

  /**
   * Generate a new tracking URL for a random sender.
   * @return the tracking URL to use to build a URL for EventRequests to send.
   */
  public String newTrackingUrl() {
    return trackingUrl(random.nextInt());
  }

  /**
   * @param id the senderId to control shard routing
   * @return the tracking URL for a shard with this senderId
   */
  public String trackingUrl(int id) {
    return trackingUrl(id, Optional.absent());
  }

  /**
   * Generate a new tracking URL for the given parameters
   *
   * @return the tracking URL to use to build a URL for EventRequests to send.
   */
  public String trackingUrl(int senderId, Optional<Integer> emailZone) {
    Optional shard = shardRouter.findShardForSender(senderId, emailZone);

    if (shard.isPresent()) {
      return String.format("http://t.%s", shard.get());
    } else {
      return baseDomain.get();
    }
  }
}
