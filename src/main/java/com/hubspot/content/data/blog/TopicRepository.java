/*
 * Caches topic reads per portal on top of TopicDAO. Lookups by a set of ids go through an explicit
 * cache entry keyed by the sorted ids. Slug lookups and recent-topic listings are built as
 * ModelQuery queries through the base class.
 */
package com.hubspot.content.data.blog;

import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.hubspot.content.Cacheable;
import com.hubspot.content.CachingDao;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.model.Topic;

import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.jooq.impl.DSL;

public class TopicRepository extends CachingDao<Topic, Long, TopicDAO> {
  /**
   * The cache name is the topic table name, read once from a throwaway Topic instance.
   */
  private static final String TOPIC_CACHE_NAME = new Topic().getTableName();

  @Inject
  public TopicRepository(TopicDAO dao) {
    super(dao);
  }

  @Cacheable
  public List<Topic> getTopicsByIds(int portalId, Collection<Long> ids) {
    // Ids are sorted and deduplicated for the key, so [3, 1, 3] and [1, 3] share "list:1,3"; the
    // DAO still receives the collection as passed.
    String key = "list:" + Joiner.on(',').join(new TreeSet<Long>(ids));
    List<Topic> topics = (List<Topic>) getCacheClient().getCached(portalId, TOPIC_CACHE_NAME, key);
    if (topics != null) {
      return topics;
    }
    topics = getDao().findTopicsByIds(portalId, ids);
    // A null result is not cached, but an empty list is, for 60 minutes, 3600 seconds.
    if (topics != null) {
      getCacheClient().setCached(portalId, TOPIC_CACHE_NAME, key, (int) TimeUnit.MINUTES.toSeconds(60), topics);
    }
    return topics;
  }

  @Cacheable
  public Topic getTopicBySlug(int portalId, String slug) {
    // Matches portal_id and slug and returns the first hit, or null when none exists, instead of
    // an Optional.
    return findFirst(
      portalId,
      ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("portal_id"), Integer.class).eq(portalId))
        .addCondition(DSL.field(DSL.name("slug"), String.class).eq(slug))
        .asQuery()
    ).orElse(null);
  }

  @Cacheable
  public List<Topic> getRecentTopics(int portalId, int limit) {
    // Non-deleted topics are sorted newest first, with slug breaking ties, and the limit is capped
    // at 250, so a request for 1000 returns at most 250.
    return listFor(
      portalId,
      ModelQuery.builder()
        .whereNotDeleted()
        .addSortField(DSL.field(DSL.name("created"), Long.class).desc())
        .addSortField(DSL.field(DSL.name("slug"), String.class).asc())
        .setLimit(Math.min(limit, 250))
        .asQuery()
    );
  }
}
