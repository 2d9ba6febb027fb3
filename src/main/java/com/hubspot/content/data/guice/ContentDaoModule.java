/*
 * Gathers the data-layer Guice bindings for content storage into one module. It installs a fixed
 * set of feature modules and then registers three DAO types through a sharded binding builder.
 * Installing a module adds all of its bindings to the same binder, so two installed modules must
 * not bind one key in conflicting ways, or injector creation fails. Install order does not decide
 * which module supplies a key, because Guice collects every binding before it resolves any.
 */
package com.hubspot.content.data.guice;

import com.hubspot.content.AutomationModule;
import com.hubspot.content.CtaGuiceModule;
import com.hubspot.content.CosApiModule;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.blog.BlogModule;
import com.hubspot.content.data.buffer.BufferModule;
import com.hubspot.content.data.content.ContentModule;
import com.hubspot.content.data.contentstaging.ContentStagingModule;
import com.hubspot.content.data.customwidgets.CustomWidgetModule;
import com.hubspot.content.data.domains.DomainsModule;
import com.hubspot.content.data.email.EmailModule;
import com.hubspot.content.data.extensionresourcefolders.ExtensionResourceFolderModule;
import com.hubspot.content.data.files.ContentFileModule;
import com.hubspot.content.data.folders.ContentFolderModule;
import com.hubspot.content.data.folders.ContentFolderRelationshipModule;
import com.hubspot.content.data.layouts.LayoutModule;
import com.hubspot.content.data.menus.SiteMenuModule;
import com.hubspot.content.data.rssemail.RssToEmailDAO;
import com.hubspot.content.data.sitemaps.SiteMapModule;
import com.hubspot.content.data.sitesettings.SiteSettingsModule;
import com.hubspot.content.data.styles.StyleModule;
import com.hubspot.content.data.templates.TemplateModule;
import com.hubspot.content.data.templates.TemplateUserMetaModule;
import com.hubspot.content.data.urlmappings.UrlMappingModule;
import com.hubspot.content.data.widgets.WidgetModule;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.HublyticsModule;
import com.hubspot.content.HubShotV2Module;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.LanguageNamesModule;
import com.hubspot.content.ContentBindingsModule2;
import com.hubspot.content.TagsModule;
import com.hubspot.content.TargetedContentDefaultModule;
import com.hubspot.content.TicketsModule;
import com.hubspot.content.ContentModule16;
import com.hubspot.content.UserSnapshotDao;
import com.hubspot.content.BufferSnapshotDao;

/**
 * A Guice module with bindings for content repositories.
 */
public class ContentDaoModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        // Each install creates a new module instance. Guice skips a module it has already
        // installed only when equals matches, so a module without equals that is installed
        // elsewhere too has its configure run again.
        install(new ContentBindingsModule2());
        install(new CosApiModule());
        install(new AutomationModule());
        install(new CtaGuiceModule());
        install(new HubShotV2Module());
        install(new TagsModule());
        install(new TargetedContentDefaultModule());
        install(new TicketsModule());
        install(new ContentModule16());

        // Per-feature modules, one install each. ContentFolderModule and
        // ContentFolderRelationshipModule are separate installs, so removing one leaves the
        // other's bindings in place.
        install(new BlogModule());
        install(new BufferModule());
        install(new ContentFileModule());
        install(new ContentFolderModule());
        install(new ContentFolderRelationshipModule());
        install(new ContentModule());
        install(new ContentStagingModule());
        install(new CustomWidgetModule());
        install(new DomainsModule());
        install(new EmailModule());
        install(new ExtensionResourceFolderModule());
        install(new HublyticsModule());
        install(new LayoutModule());
        install(new SiteMapModule());
        install(new SiteMenuModule());
        install(new SiteSettingsModule());
        install(new StyleModule());
        install(new TemplateModule());
        install(new UrlMappingModule());
        install(new WidgetModule());
        install(new TemplateUserMetaModule());
        install(new LanguageNamesModule());


        // Passes this module's binder and PortalIdShardingStrategy to ShardedBindingBuilder and
        // chains bind for UserSnapshotDao, BufferSnapshotDao and RssToEmailDAO. These three types
        // are therefore bound through that builder and not through an installed module. Another
        // DAO that needs the same strategy is added as one more chained bind call.
        ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
                .bind(UserSnapshotDao.class)
                .bind(BufferSnapshotDao.class)
                .bind(RssToEmailDAO.class);
    }
}
