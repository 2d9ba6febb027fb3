/*
 * Renders a search box whose label and button text come from the definition, with defaults. A
 * random UUID ties the HTML to its script. Under the head-revamp gate the script goes into the
 * page's footer assets and the inline slot is left empty. Otherwise the script is placed inline in
 * the markup.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

@JinjavaDoc(value = "Allow visitors to search your site on Google",
  params = {
    @JinjavaParam(value = "prefill_input_with_pathname", type = "boolean", defaultValue = "False", desc = "Uses the end part of the URL to fill the search query field"),
    @JinjavaParam(value = "search_field_label", defaultValue = "Search this site on Google", desc = "Populates the label text in the <label> above the search input"),
    @JinjavaParam(value = "search_button_text", defaultValue = "Search Google", desc = "Populates the text of the search submit button <a>")},
  snippets = {
    @JinjavaSnippet(code = "{% google_search \"google_search\" %}"),
    @JinjavaSnippet(code = "{% google_search \"my_search_bar\" label=\"Google Search\", prefill_input_with_pathname=True, search_field_label=\"Search this site on Google\", search_button_text=\"Search Google\" %}")})
public class GoogleSearchModule extends AbstractTag {
  private static final long serialVersionUID = 3872450772946609993L;
  private static final Set<String> SEARCH_EDITABLE_KEYS = ImmutableSet.of(
    "prefill_input_with_pathname",
    "search_field_label",
    "search_button_text");

  private UngateChecker featureChecker;

  @Inject
  GoogleSearchModule(UngateChecker featureChecker) {
    this.featureChecker = featureChecker;
  }

  @Override
  public String getName() {
    return "google_search";
  }

  @Override
  public Set<String> getContentEditableKeys() {
    return SEARCH_EDITABLE_KEYS;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    // Runs before the params are read, so content-level edits to the three keys are visible to the
    // reads below.
    applyContentEditableKeys(definition);

    boolean prefillInput = definition.getBoolean("prefill_input_with_pathname", Boolean.FALSE);
    String searchLabel = definition.getString("search_field_label", "Search this site on Google");
    String searchButton = definition.getString("search_button_text", "Search Google");
    // A fresh id on each render keeps the HTML and the script bound to the same element even when
    // several search boxes share a page.
    String uuid = UUID.randomUUID().toString();
    String script = Snippets.template("hubl/google-widget-tag-js")
      .bind("uuid", uuid)
      .bind("prefill_input", prefillInput)
      .toString();

    // Both checks use the same gate and portal, so the script is emitted in exactly one place: the
    // footer or inline.
    if (featureChecker.isUngated("cos_renderer_head_revamp", context.getPortalId())) {
      context.getJsFooterAssets().add(new Snippet(script));
    }

    return Snippets.template("hubl/google-widget-tag-html")
      .bind("uuid", uuid)
      .bind("search_label", searchLabel)
      .bind("search_btn", searchButton)
      .bind("script", featureChecker.isUngated("cos_renderer_head_revamp", context.getPortalId().intValue()) ? "" : script)
      .toString();
  }
}
