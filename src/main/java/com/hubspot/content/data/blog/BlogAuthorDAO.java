/*
 * Finds one blog author within a portal from a partly filled author record, and serves as this
 * DAO's lookup by entity.
 */
package com.hubspot.content.data.blog;

import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.name;

import com.hubspot.content.ReadFromSlave;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogAuthor;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class BlogAuthorDAO extends BaseDao {

    public BlogAuthorDAO() {
        super(BlogAuthor.class);
    }

    @ReadFromSlave
    public BlogAuthor findAuthor(BlogAuthor author) {
        ModelQuery.ModelQueryBuilder query = ModelQuery.builder();

        // The key is chosen in order: id, then slug, then full name. Only one condition is used,
        // so a record with both id and slug is matched by id alone. With none set, the method
        // returns null without querying.
        if (Truthiness.truthy(author.getId())) {
            query.addCondition(field(name("id"), Long.class).eq(author.getId()));
        } else if (Truthiness.truthy(author.getSlug())) {
            query.addCondition(field(name("slug"), String.class).eq(author.getSlug()));
        } else if (Truthiness.truthy(author.getFullName())) {
            query.addCondition(field(name("full_name"), String.class).eq(author.getFullName()));
        } else {
            return null;
        }

        // The search is scoped to the author's portal through createWithIds with a null id, and
        // the first match is returned.
        return (BlogAuthor) findFirstBy(createWithIds(author.getPortalId(), null), query.asQuery());
    }

    @Override
    @ReadFromSlave
    public BlogAuthor getByEntity(PersistentModel entity) {
        return findAuthor((BlogAuthor) entity);
    }
}
