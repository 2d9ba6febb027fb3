/*
 * Caching repository for ContentPage over ContentPagesApiDAO that keys each stored page by class
 * and id.
 */
package com.hubspot.content.data.domains.pages;

import com.hubspot.content.PersistentModel;
import com.hubspot.content.CachingDao;

import javax.inject.Inject;

public class ContentPagesApiRepository extends CachingDao {

    @Inject
    public ContentPagesApiRepository(ContentPagesApiDAO contentPagesApiDAO) {
        super(contentPagesApiDAO);
    }

    public String keyFor(ContentPage contentPage) {
        // A ContentPage with id 42 gives "ContentPage:42", and a null id gives "ContentPage:null".
        return contentPage.getClass().getSimpleName() + ':' + contentPage.getId();
    }

    @Override
    public String beforeStore(PersistentModel model) {
        return keyFor((ContentPage) model);
    }

}
