/*
 * Renders a list of links to the published translations of the current page. render returns ""
 * unless there is a context and content, the content has a language, at least one translated
 * content is published, and the portal passes the cos_translate_pages gate. It then loads the
 * variants, keeps those that have a language and a published URL, and sorts them by language tag.
 * Next it adds the switcher stylesheet to the context's CSS assets and binds the list into the
 * template. The current page always comes first in the list, followed by each variant labelled per
 * display mode.
 */
package com.hubspot.content;

import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentLanguageVariantRepository;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

@JinjavaDoc(
        value = "Language switcher",
        params = {
                @JinjavaParam(value = "display_mode", type = "enum localized|pagelang|hybrid", defaultValue = "localized", desc = "The language of the text in the language switcher. " +
                        "Pagelang means the names of languages will display in the language of the page the switcher is on. " +
                        "Localized means the name of each language will display in that language. " +
                        "Hybrid is a combination of the two."
                ),
        },
        snippets = {
                @JinjavaSnippet(code = "{% language_switcher \"language_switcher\" %}"),
                @JinjavaSnippet(code = "{% language_switcher  \"language_switcher\" display_mode=\"hybrid\" %}\n")
        }
)
public class LanguageSwitcherTag extends AbstractTag {

    private static final long serialVersionUID = 1L;
    private final GateCheckerProxy featureChecker;
    private final ContentLanguageVariantRepository languageVariantRepository;
    private final Value2<String> staticDepsVersion;

    // fromString matches case-insensitively, so "Hybrid" gives HYBRID, while null or an unknown
    // value such as "foo" gives LOCALIZED.
    enum DisplayMode {
        LOCALIZED, PAGELANG, HYBRID;

        public static DisplayMode fromString(final String value) {
            if (value != null) {
                for (final DisplayMode m : values()) {
                    if (value.equalsIgnoreCase(m.name())) return m;
                }
            }

            return LOCALIZED;
        }
    }

    // staticDepsVersion is read afresh on each render that outputs a list, not cached here.
    @Inject
    LanguageSwitcherTag(
            final GateCheckerProxy featureChecker,
            final ContentLanguageVariantRepository languageVariantRepository,
            @Named("content.rendering.language_switcher.static_deps_version")
                    Value2<String> staticDepsVersion) {
        this.featureChecker = featureChecker;
        this.languageVariantRepository = languageVariantRepository;
        this.staticDepsVersion = staticDepsVersion;
    }

    @Override
    public String getName() {
        return "language_switcher";
    }

    @Override
    public String render(final WidgetDefinition definition, final WidgetContext widgetContext) {
        if (!Truthiness.truthy(widgetContext)) {
            return "";
        }

        final Content content = widgetContext.getContent();
        // Short-circuits in order, so getLanguage and getTranslatedContent are only reached once
        // content is present. Any of these failures returns "".
        if (!Truthiness.truthy(content)
                || !Truthiness.truthy(content.getLanguage())
                || !content.getTranslatedContent().entrySet().stream().anyMatch(entry -> entry.getValue().getPublished())
                || !featureChecker.hasValue("cos_translate_pages", widgetContext.getPortalId())) {
            return "";
        }

        // A missing translated-from id is passed on as an empty Optional.
        final List<Content> languageList = languageVariantRepository.findVariants(content.getPortalId(), content.getId(), Optional.ofNullable(content.getTranslatedFromId()))
                .stream()
                .filter(c -> c.getLanguage() != null)
                .filter(c -> Truthiness.truthy(c.getPublishedUrl())) // needs to be published
                .sorted((a, b) -> a.getLanguage().getLanguageTag().compareTo(b.getLanguage().getLanguageTag()))
                .collect(Collectors.toList());

        // With no published variants, nothing is rendered and no stylesheet is added.
        if (languageList.isEmpty()) {
            return "";
        }

        // The version fills %1$s in the stylesheet path, and the asset is added only on renders
        // that output a list.
        widgetContext.getCssAssets().add(new HeadAsset(String.format("//static.cdn.example/cos-LanguageSwitcher/static-%1$s/sass/LanguageSwitcher.css", staticDepsVersion.get())));
        DisplayMode displayMode = DisplayMode.fromString(definition.getString("display_mode", "localized"));

        return Snippets.template("hubl/language-switcher")
                .bind("language_variation_list", buildLanguageList(content, languageList, displayMode))
                .toString();
    }

    // The "language" argument is the current page's content, always listed first with text from
    // PAGELANG using its own language for both arguments. The label it gets is the same as
    // LOCALIZED would give it. Each variant is then labelled with the chosen mode against the
    // page's language.
    private String buildLanguageList(final Content language, final List<Content> languageList, DisplayMode displayMode) {
        final List<String> snippetList = new ArrayList<>();
        snippetList.add(Snippets.template("hubl/language-switcher-li")
                .bind("language_url", language.getPublishedUrl())
                .bind("language_text", languageText(language.getLanguage(), language.getLanguage(), DisplayMode.PAGELANG))
                .toString());
        for (Content languageVariation : languageList) {
            snippetList.add(Snippets.template("hubl/language-switcher-li")
                    .bind("language_url", languageVariation.getPublishedUrl())
                    .bind("language_text", languageText(languageVariation.getLanguage(), language.getLanguage(), displayMode))
                    .toString());
        }
        return StringUtils.join(snippetList, "\n");
    }

    // The second argument to getLocalizedLanguageName picks the language the name is written in.
    // HYBRID combines both as "<name in the variant's language> (<name in the page's language>)".
    private String languageText(final ISO639Code variationLanguage, final ISO639Code contentLanguage, DisplayMode displayMode) {
        switch (displayMode) {
            case PAGELANG:
                return languageVariantRepository.getLocalizedLanguageName(variationLanguage, contentLanguage);
            case HYBRID:
                return String.format("%s (%s)", languageVariantRepository.getLocalizedLanguageName(variationLanguage, variationLanguage), languageVariantRepository.getLocalizedLanguageName(variationLanguage, contentLanguage));
            default:
                return languageVariantRepository.getLocalizedLanguageName(variationLanguage, variationLanguage);
        }
    }
}
