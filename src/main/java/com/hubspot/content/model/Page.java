/*
 * Landing-page content: the constructor tags every new Page with the LANDING_PAGE category,
 * getBufferClass ties it to PageBuffer, and keywords are kept in the JSON body under "keywords" as
 * a list of maps.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.PortalScoped;
import com.hubspot.content.Timestamped;
import com.hubspot.content.model.utils.ContentCategoryTypeResolver;
import com.hubspot.content.model.utils.TypeReferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NamingStrategy (PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties (ignoreUnknown = true)
@JsonTypeInfo (use = JsonTypeInfo.Id.NONE)
@JsonTypeResolver (ContentCategoryTypeResolver.class)
public class Page extends Content implements PortalScoped, Timestamped, BufferedModel {

    private static final long serialVersionUID = -4814719545226298106L;

    public Page() {
        super();
        // Runs after super(), so it overrides any category the parent constructor set.
        setCategoryId(Category.LANDING_PAGE.getId());
    }

    @Override
    public Class<PageBuffer> getBufferClass() {
        return PageBuffer.class;
    }

    public List<Map<String, Object>> getKeywords() {
        // When "keywords" is missing, the supplier gives a new ArrayList, so callers get a list
        // and never null.
        return getValueOrSupplied("keywords", ArrayList::new, TypeReferences.MAP_LIST);
    }

    // Replaces the whole "keywords" entry with the list given.
    public void setKeywords(List<Map<String, Object>> keywords) {
        putPojo("keywords", keywords);
    }
}
