/*
 * JDBI data-access base for ContentPage rows, registering RowMapperFactory for its queries.
 */
package com.hubspot.content.data.domains.pages;

import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.BaseDao;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ContentPagesApiDAO extends BaseDao {

    public ContentPagesApiDAO() {
        super(ContentPage.class);
    }

    public Long extractId(ContentPage contentPage) {
        throw new UnsupportedOperationException();
    }

    public Integer extractPortalId(ContentPage contentPage) {
        throw new UnsupportedOperationException();
    }

    /**
     * create and portalIdFor go through extractId and extractPortalId, whose bodies here throw
     * UnsupportedOperationException, so a subclass must override them for those calls to return.
     */
    public Integer portalIdFor(PersistentModel model) {
        return extractPortalId((ContentPage) model);
    }

    @Override
    public Object create(PersistentModel model) {
        return extractId((ContentPage) model);
    }

}
