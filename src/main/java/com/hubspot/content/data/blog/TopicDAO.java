/*
 * Reads topics with jOOQ queries for a jdbi-based DAO. findTopic starts from the base conditions
 * built from the probe entity and narrows by one identifier. getByEntity uses findTopic unchanged.
 * findTopicsByIds builds a probe holding only the portal id and adds an id IN filter.
 */
package com.hubspot.content.data.blog;

import com.hubspot.content.BeanProperty2;
import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.Cardinality;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Topic;

import java.util.Collection;
import java.util.List;

import org.jooq.SelectConditionStep;
import org.jooq.impl.DSL;
import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class TopicDAO extends BaseDao<Topic, Long> {

  public TopicDAO() {
    super(Topic.class);
  }

  @ReadFromSlave
  public Topic findTopic(Topic e) {
    SelectConditionStep sql =
      getDsl()
        .select(getSelectFields())
        .from(e.getTableName())
        .where(buildConditions(e, Cardinality.MULTIPLE));

    // Only one identifier is used, in the order id, then slug, then name: a probe with id 5 and
    // slug "news" matches on id alone.
    if (Truthiness.truthy(e.getId())) {
      sql = sql.and(DSL.field(DSL.name("id")).equal(e.getId()));
    } else if (Truthiness.truthy(e.getSlug())) {
      sql = sql.and(DSL.field(DSL.name("slug")).equal(e.getSlug()));
    } else if (Truthiness.truthy(e.getName())) {
      sql = sql.and(DSL.field(DSL.name("name")).equal(e.getName()));
    } else {
      // A probe with no truthy id, slug or name returns null without running a query.
      return null;
    }

    return queryOne(sql);
  }

  @ReadFromSlave
  public List<Topic> findTopicsByIds(
    @BeanProperty2(value = "portalId") int portalId,
    Collection<Long> ids
  ) {
    // The probe Topic supplies the table name and the portal-scoped base conditions; only portalId
    // is set on it.
    Topic topic = new Topic();
    topic.setPortalId(portalId);

    return queryList(
      getDsl()
        .select(getSelectFields())
        .from(topic.getTableName())
        .where(buildConditions(topic, Cardinality.MULTIPLE))
        .and(DSL.field(DSL.name("id"), Long.class).in(ids))
    );
  }

  @Override
  @ReadFromSlave
  public Topic getByEntity(Topic model) {
    // Entity lookups follow the same id, slug, name order and the same null result as findTopic.
    return findTopic(model);
  }
}
