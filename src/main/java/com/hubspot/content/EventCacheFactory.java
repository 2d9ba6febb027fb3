/*
 * Configures the memcached-backed cache of the event list and normalizes events before they are
 * registered or compared. The cache builder is given a key factory, whose prefix comes from the
 * events.cache.prefix property, and a store that decodes cached bytes with EventListDecoder. The
 * caller finishes building it.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.EventList;

import net.spy.memcached.MemcachedClientIF;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class EventCacheFactory {
  private static final String CACHE_PREFIX_PROPERTY = "events.cache.prefix";

  public static CachingGenerationalFetcher.Builder<EventList> createEventCache(ConfigSource config, MemcachedClientIF client) {
    CachingGenerationalFetcher.Builder<EventList> builder
        = new CachingGenerationalFetcher.Builder<EventList>();
    builder.setKeyFactory(
        new MemcachedKeyBuilder(config, client, (short) 54, new LiveTrimmedStringValue(config, CACHE_PREFIX_PROPERTY)));
    builder.setCacheStore(
        new MemcachedProtoCache(client, new EventListDecoder()));
    builder.setName("inventory");
    return builder;
  }

  public static Event normalize(Event proto) {
    // A missing or blank name throws IllegalArgumentException.
    Preconditions.checkArgument(proto.hasName() && StringUtils.isNotBlank(proto.getName()));
    Event.Builder builder = proto.toBuilder();

    // Clearing id and subscriptions lets register compare a stored event against a new one on
    // configuration alone.
    builder.clearId();
    builder.clearSubscriptions();

    builder.setName(proto.getName().trim());
    if (!proto.hasGuaranteed())
      builder.setGuaranteed(false);
    if (proto.hasQueueName() && StringUtils.isNotBlank(proto.getQueueName()))
      builder.setQueueName(proto.getQueueName().trim());
    else
      builder.setQueueName(DigestUtils.shaHex(proto.getName().trim()));
    // Blank description and content type are cleared, so "  " and an unset field normalize to the
    // same event.
    if (proto.hasDescription() && StringUtils.isNotBlank(proto.getDescription()))
      builder.setDescription(proto.getDescription().trim());
    else
      builder.clearDescription();
    if (proto.hasContentType() && StringUtils.isNotBlank(proto.getContentType()))
      builder.setContentType(proto.getContentType().trim());
    else
      builder.clearContentType();
    return builder.build();
  }
}
