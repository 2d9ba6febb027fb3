/*
 * Builds the HTML tags a page needs when it is loaded inside an editor or an email click map.
 * getAssetTags chooses one set: the editor flags take precedence, the click map is used only
 * otherwise, and with neither set it returns an empty list. Each URL comes from Static3.buildUrl
 * with the request's local-assets flag and static version. The expanded-bundle flag swaps the
 * script tag for an HTML import link to the bundle-expanded path.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.data.s3.Static3;
import com.hubspot.content.model.BundleRequest;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class EditorAssetTags {

    private final Static3 staticAssets;

    @Inject
    public EditorAssetTags(Static3 staticAssets) {
        this.staticAssets = staticAssets;
    }

    public List<String> getAssetTags(Content content, BundleRequest bundleRequest) {
        List<String> assets = new ArrayList<>();
        // Either editor flag is enough, and the click-map flag is then ignored.
        if (bundleRequest.getContentEditorUI() || bundleRequest.getInpageEditorUI()) {
            assets.addAll(editorTags(bundleRequest, content));
        } else if (bundleRequest.getEmailClickMap()) {
            assets.addAll(clickMapTags(bundleRequest));
        }

        return assets;
    }

    private List<String> editorTags(BundleRequest bundleRequest, Content content) {
        List<String> assets = new ArrayList<>();
        String version = bundleRequest.getStaticVersion();
        boolean local = bundleRequest.getLocalAssets();

        // The inpage stylesheet is added first, so it precedes the script or import tag in the
        // returned list.
        assets.add("<link href=\"" + staticAssets.buildUrl("ContentEditorUI", "sass/inpage.css", local, version) + "\" rel=\"stylesheet\" />");
        if (bundleRequest.getExpandedBundle()) {
            assets.add("<link rel=\"import\" href=\"" + staticAssets.buildUrl("bundle-expanded/ContentEditorUI", "bundles/project_inpage.js", local, version) + "\" />");
        } else {
            assets.add("<script src=\"" + staticAssets.buildUrl("ContentEditorUI", "bundles/project_inpage.js", local, version) + "\"></script>");
        }

        // Email content also gets the email editor stylesheet, built with the separate email
        // static version rather than the main one.
        if (Category.EMAIL.getId().equals(content.getCategoryId())) {
            assets.add("<link href=\"" + staticAssets.buildUrl("EmailEditorUI", "sass/emailInpageEditor.css", local, bundleRequest.getEmailStaticVersion()) + "\" rel=\"stylesheet\" />");
        }
        return assets;
    }

    private List<String> clickMapTags(BundleRequest bundleRequest) {
        List<String> assets = new ArrayList<>();

        String version = bundleRequest.getStaticVersion();
        boolean local = bundleRequest.getLocalAssets();

        if (bundleRequest.getExpandedBundle()) {
            assets.add("<link rel=\"import\" href=\"" + staticAssets.buildUrl("bundle-expanded/email_static", "bundles/clickMap_inframe_bundle.js", local , version) + "\" />");
        } else {
            assets.add("<script type=\"text/javascript\" src=\"" + staticAssets.buildUrl("email_static", "bundles/clickMap_inframe_bundle.js", local, version) + "\"></script>");
        }

        // The click-map stylesheet is added in both bundle modes, after the script or import tag.
        assets.add("<link href=\"" + staticAssets.buildUrl("email_static", "sass/clickMap.css", local, version) + "\" rel=\"stylesheet\" />");

        return assets;
    }
}
