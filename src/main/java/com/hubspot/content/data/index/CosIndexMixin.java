/*
 * Hooks into asset lifecycle events and sends COS index requests through a CosIndexClient. On
 * merge, an asset is sent unless it is an extension resource that comes from a layout. On link,
 * the old and new versions are compared by object type, and a request is sent only when a compared
 * field differs. needsReindex chooses the comparison from the type id of the before object and
 * casts both arguments to that model class.
 */
package com.hubspot.content.data.index;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.hubspot.content.CosIndexClient;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.CustomWidget;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.Widget;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.layout.Layout;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CosIndexMixin<T extends Model<Long> & CosIndexable> implements LifecycleHandler<Long, T> {
    private static final Logger LOG = LoggerFactory.getLogger(CosIndexMixin.class);
    private final CosIndexClient kafkaClient;

    @Inject
    public CosIndexMixin(CosIndexClient cosIndexKafkaClient) {
        this.kafkaClient = cosIndexKafkaClient;
    }

    @Override
    public void beforeMerge(T asset) {
        // extension resources that come from a layout are not indexed on their own
        if (!isFromLayoutExtensionResource(asset)) {
            this.kafkaClient.sendIndexRequest(asset.getPortalId(), asset);
        }
    }

    @Override
    public void beforeLink(T before, T after) {
        // only send an index request when the change affects what gets indexed
        if (needsReindex(before, after)) {
            // The request carries the before asset and its portal id.
            this.kafkaClient.sendIndexRequest(before.getPortalId(), before);
        }
    }

    @VisibleForTesting
    public boolean needsReindex(T before, T after) {
        // Both arguments must be of the model class that before's type id implies, or the casts
        // below throw ClassCastException.
        switch (CosIndexObjectType.getById(before.getCosObjectTypeId())) {
            case EXTENSION_RESOURCE:
                return isExtensionResourceChanged((ExtensionResource) before, (ExtensionResource) after);
            case CUSTOM_WIDGET:
                return isCustomWidgetChanged((CustomWidget) before, (CustomWidget) after);
            case WIDGET:
                return isWidgetChanged((Widget) before, (Widget) after);
            case SITE_SETTINGS:
                return isSiteSettingsChanged((SiteSettings) before, (SiteSettings) after);
            case LAYOUT:
                return isLayoutChanged((Layout) before, (Layout) after);
            case CONTENT:
                return isContentChanged((Content) before, (Content) after);
            default:
                // Types without a dedicated comparison are always reindexed on link.
                return true;
        }
    }

    private boolean isExtensionResourceChanged(ExtensionResource before, ExtensionResource after) {
        // A resource that comes from a layout never counts as changed, which matches the skip in
        // beforeMerge. Otherwise only a change of source matters, and getSource on before must be
        // non-null.
        return !before.getIsFromLayout() && !before.getSource().equals(after.getSource());
    }

    private boolean isCustomWidgetChanged(CustomWidget before, CustomWidget after) {
        return !before.getSource().equals(after.getSource());
    }

    private boolean isWidgetChanged(Widget before, Widget after) {
        // Reads the "value" entry of each widget, passing an empty string as the default, then
        // compares the two strings.
        String beforeValue = before.getValue("value", "", String.class);
        String afterValue = after.getValue("value", "", String.class);
        return !beforeValue.equals(afterValue);
    }

    private boolean isSiteSettingsChanged(SiteSettings before, SiteSettings after) {
        return !before.getJsonBody().equals(after.getJsonBody());
    }

    private boolean isLayoutChanged(Layout before, Layout after) {
        boolean layoutDataChanged = !before.getLayoutData().equals(after.getLayoutData());
        boolean attachedStylesheetsChanged = !before.getAttachedStylesheets().equals(after.getAttachedStylesheets());
        boolean customHeadChanged = !before.getCustomHead().equals(after.getCustomHead());

        // For example, identical layout data and stylesheets with a different custom head still
        // return true. Each compared getter on before must be non-null.
        return layoutDataChanged || attachedStylesheetsChanged || customHeadChanged;
    }

    private boolean isContentChanged(Content before, Content after) {
        // A landing page counts as changed on every link, whatever its fields.
        boolean isLandingPage = before.getCategory() == Category.LANDING_PAGE;
        boolean attachedStylesheetsChanged = !before.getAttachedStylesheets().equals(after.getAttachedStylesheets());
        boolean templatePathChanged = !before.getTemplatePath().equals(after.getTemplatePath());
        // Head and footer HTML are compared with Objects.equals, so either side may be null.
        // Stylesheets and template path are dereferenced on before and must be non-null there.
        boolean headHtmlChanged = !Objects.equals(before.getHeadHtml(), after.getHeadHtml());
        boolean footerHtmlChanged = !Objects.equals(before.getFooterHtml(), after.getFooterHtml());

        return isLandingPage || attachedStylesheetsChanged || headHtmlChanged || footerHtmlChanged || templatePathChanged;
    }

    private boolean isFromLayoutExtensionResource(T asset) {
        // The cast runs only after the type check passes, because && short-circuits.
        return (CosIndexObjectType.getById(asset.getCosObjectTypeId())) == CosIndexObjectType.EXTENSION_RESOURCE && ((ExtensionResource) asset).getIsFromLayout();
    }
}
