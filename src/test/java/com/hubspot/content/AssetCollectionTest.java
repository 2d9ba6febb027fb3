/*
 * Exercises AssetCollection placeholders. Each collection hands out its own placeholder string,
 * and replacePlaceholder swaps every occurrence of it for the rendered assets joined by newlines.
 * injectAssets looks up the CSS, head-script and footer-script collections in a Jinjava context
 * and fills their placeholders in one source.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hubspot.content.AssetCollection.AssetLocation;
import com.hubspot.jinjava.interpret.Context;

import org.junit.Test;

public class AssetCollectionTest {
  /**
   * Builds a collection for one location, adding the lambdas as Renderables in the given order.
   */
  private static AssetCollection collection(AssetLocation location, Renderable... assets) {
    AssetCollection collection = new AssetCollection(location);
    for (Renderable asset : assets) {
      collection.add(asset);
    }
    return collection;
  }

  @Test
  public void everyPlaceholderIsReplacedByTheAssetsInOrder() {
    AssetCollection css = collection(AssetLocation.CSS, () -> "<link a>", () -> "<link b>");
    String p = css.getPlaceholder();
    // Both occurrences get the full list, and the newline sits between assets, not after the last
    // one.
    assertEquals("<head><link a>\n<link b></head><link a>\n<link b>", css.replacePlaceholder("<head>" + p + "</head>" + p));
  }

  @Test
  public void withoutItsPlaceholderTheSourceIsUnchanged() {
    AssetCollection first = collection(AssetLocation.JS_HEAD, () -> "<script 1>");
    AssetCollection second = collection(AssetLocation.JS_HEAD, () -> "<script 2>");
    // Two collections of the same location still get distinct placeholders, so one never replaces
    // another's.
    assertNotEquals(first.getPlaceholder(), second.getPlaceholder());
    String source = "<head>" + second.getPlaceholder() + "</head>";
    assertEquals(source, first.replacePlaceholder(source));
  }

  @Test
  public void injectAssetsFillsEachPlaceholderAndDropsFooterScriptsAlreadyInTheHead() {
    // One instance is added to both head and footer; the footer output omits it, while the head
    // collection keeps its single entry.
    Renderable shared = () -> "<script shared>";
    AssetCollection css = collection(AssetLocation.CSS, () -> "<link css>");
    AssetCollection head = collection(AssetLocation.JS_HEAD, shared);
    AssetCollection footer = collection(AssetLocation.JS_FOOTER, shared, () -> "<script footer>");
    Context context = new Context();
    context.put("css_assets", css);
    context.put("js_head_assets", head);
    context.put("js_footer_assets", footer);
    String source = "<head>" + css.getPlaceholder() + head.getPlaceholder() + "</head><body>" + footer.getPlaceholder() + "</body>";
    assertEquals("<head><link css><script shared></head><body><script footer></body>",
        AssetCollection.injectAssets(context, source));
    assertEquals(1, head.size());
  }

  @Test
  public void injectAssetsWithoutCollectionsLeavesTheSource() {
    assertEquals("<p>x</p>", AssetCollection.injectAssets(new Context(), "<p>x</p>"));
    // A context without the three keys, or no context at all, returns the source as given.
    assertEquals("<p>x</p>", AssetCollection.injectAssets(null, "<p>x</p>"));
  }
}
