/*
 * Collects renderable assets for one page location and swaps that collection's unique HTML-comment
 * placeholder in rendered output for its assets' joined output. Templates emit getPlaceholder()
 * first. Later, injectAssets reads the three collections stored in the Jinjava context under the
 * keys in ASSET_CONTEXT_KEYS. It drops from the footer any asset already in the head, then
 * replaces each collection's placeholder.
 */
package com.hubspot.content;

import com.hubspot.jinjava.interpret.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Ordered set of renderable assets that replaces its placeholder in rendered output.
 */
public class AssetCollection {

    /**
     * Insertion-ordered and deduplicated by Renderable equality, so adding the same Snippet text
     * twice renders it once, in first-added order.
     */
    private Set<Renderable> assets = new LinkedHashSet<>();
    /**
     * Random per instance, so two collections with the same location still get distinct
     * placeholders.
     */
    private String uniqueId = UUID.randomUUID().toString();
    private AssetLocation location;

    public enum AssetLocation {
        CSS_HEAD,
        JS_HEAD,
        JS_FOOTER,
        JS,
        CSS
    }

    public AssetCollection(AssetLocation location) {
        this.location = location;
    }

    public void add(Renderable asset) {
        this.assets.add(asset);
    }

    public void addAll(Collection<Renderable> assets) {
        this.assets.addAll(assets);
    }

    public Set<Renderable> get() {
        return this.assets;
    }

    public final int size() {
        return this.assets.size();
    }

    public void removeAllFrom(AssetCollection otherCollection) {
        if (otherCollection == null || otherCollection.size() == 0) {
            return;
        }
        Set<Renderable> otherAssets = otherCollection.get();
        // Matches are gathered into a list first so the set isn't modified while it is being
        // streamed.
        List<Renderable> toRemove = assets.stream().filter(otherAssets::contains).collect(Collectors.toList());
        assets.removeAll(toRemove);
    }

    public String getPlaceholder() {
        // For example, location JS_FOOTER gives "<!-- $$__JS_FOOTER_<uuid>__$$ -->".
        return String.format("<!-- $$__%s_%s__$$ -->", location, uniqueId);
    }

    public String replacePlaceholder(String source) {
        // Replaces every occurrence; if the placeholder is absent the source comes back unchanged
        // and the assets are not output.
        return source.replace(getPlaceholder(), render());
    }

    public String render() {
        return assets.stream().map(Renderable::render).collect(Collectors.joining("\n"));
    }

    public final static String[] ASSET_CONTEXT_KEYS = {
        "js_head_assets",
        "js_footer_assets",
        "css_assets"
    };

    public static String injectAssets(Context context, String source) {
        if (context == null) {
            return source;
        }
        String content = source;
        AssetCollection css = (AssetCollection) context.get("css_assets");
        AssetCollection jsHead = (AssetCollection) context.get("js_head_assets");
        AssetCollection jsFooter = (AssetCollection) context.get("js_footer_assets");
        if (jsFooter != null) {
            // Removes footer assets already in the head collection so each is emitted once, in the
            // head; a missing or empty head leaves the footer as is.
            jsFooter.removeAllFrom(jsHead);
        }
        for (AssetCollection collection: Arrays.asList(css, jsHead, jsFooter)) {
            if (collection != null) {
                content = collection.replacePlaceholder(content);
            }
        }
        return content;
    }
}
