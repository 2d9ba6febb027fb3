/*
 * Builds a MenuContext for each render. It looks up the site menu by portal id and the
 * site_map_name param (default "default") and passes the result, possibly empty, to the context.
 */
package com.hubspot.content;

import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.model.SiteMenu;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MenuContextFactory {

    private final SiteMenuRepository siteMenuRepository;

    @Inject
    public MenuContextFactory(SiteMenuRepository siteMenuRepository) {
        this.siteMenuRepository = siteMenuRepository;
    }

    /**
     * A new context is created on each call, so a cached root node is never shared between calls.
     */
    public MenuContext createContext(WidgetDefinition params, WidgetContext context) {
        return new MenuContext(params, context, findSiteMenu(params, context));
    }


    private Optional<SiteMenu> findSiteMenu(WidgetDefinition params, WidgetContext context) {
        String siteMapName = params.getString("site_map_name", "default");

        Integer portalId = context.getPortalId();

        return siteMenuRepository.findByName(portalId, siteMapName);
    }

}
