/*
 * Queries content across types to find language variants and to name languages. Variants link to
 * their master through the translated_from_id column. The queries filter on that column, on
 * language and on id, and skip deleted rows. Language display names come from an injected nested
 * map, falling back to the default language's entry and then to the raw tag.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.Cacheable;
import com.hubspot.content.LanguageNames;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.data.URLBuilder;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ISO639Code;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.impl.DSL;

public class ContentLanguageVariantRepository extends BaseContentRepository<Content, GeneralContentDAO> {

  /**
   * Maps a language tag to a map from display-language tag to that language's name.
   */
  private final Map<String, Map<String, String>> languageNames;
  private final Value2<String> defaultLanguage;

  @Inject
  public ContentLanguageVariantRepository(GeneralContentDAO dao,
                                          Provider<URLBuilder> urlBuilder,
                                          @LanguageNames Map<String, Map<String, String>> languageNames,
                                          @Named("content.data.language.default") Value2<String> defaultLanguage) {
    super(dao, urlBuilder);
    this.languageNames = languageNames;
    this.defaultLanguage = defaultLanguage;
  }

  /**
   * Finds the variants translated from the given content; when there are none, returns the
   * other variants of the given master together with the master itself.
   */
  public List<Content> findVariants(int portalId, long languageVariantId, Optional<Long> masterLanguageId) {
    List<Content> variants = super.listFor(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("translated_from_id"), Long.class).equal(languageVariantId))
        .whereNotDeleted()
        .asQuery());
    // The fallback runs only when the item has no variants of its own and a master id is given.
    // The item itself is excluded by id, and the master is appended after the siblings.
    if (variants.isEmpty() && masterLanguageId.isPresent()) {
      variants = super.listFor(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("translated_from_id"), Long.class).equal(masterLanguageId.get()))
        .addCondition(DSL.field(DSL.name("id"), Long.class).notEqual(languageVariantId))
        .whereNotDeleted()
        .asQuery());
      Optional<Content> master = super.findById(portalId, masterLanguageId.get());
      if (master.isPresent()) {
        variants.add(master.get());
      }
    }

    // Domains are refreshed on every returned item, including a master appended by the fallback.
    variants.stream().forEach(c -> super.refreshDomains(c));

    return variants;
  }

  /**
   * Returns the first non-deleted row in language lang that matches any of three cases: a variant
   * of contentId, a sibling sharing contentId's master (not contentId itself), or that master.
   * Example: item 11 with master 10, asking for de, finds sibling 12 in de, or master 10 if 10 is
   * in de.
   */
  @Cacheable
  public Optional<Content> findVariant(final int portalId,
                               final long contentId,
                               final Optional<Long> maybeTranslatedFrom,
                               final String lang) {

    Long translatedFrom = maybeTranslatedFrom.isPresent() ? maybeTranslatedFrom.get() : null;

    Condition forObjId = DSL.field(DSL.name("translated_from_id"), Long.class).equal(contentId)
        .and(DSL.field(DSL.name("language"), String.class).equal(lang));

    Condition forParentId = DSL.field(DSL.name("translated_from_id"), Long.class).equal(translatedFrom)
        .and(DSL.field(DSL.name("language"), String.class).equal(lang)
            .and(DSL.field(DSL.name("id"), Long.class).notEqual(contentId)));

    Condition forParentMaster = DSL.field(DSL.name("id"), Long.class).equal(translatedFrom)
        .and(DSL.field(DSL.name("language"), String.class).equal(lang));

    /*
        Look for variant of current object
        variant whos master is parent && variant whos lang is != current object lang, in case where this is a we are getting
         the master, so find the correct variant and return that
        parent of current object
    */
    ModelQuery variantFilters = ModelQuery.builder()
        .addCondition(forObjId.or(forParentId).or(forParentMaster))
        .whereNotDeleted()
        .asQuery();

    return findFirst(portalId, variantFilters);
  }

  public Map<Long, List<Content>> getVariantsByMasterIds(int portalId, Collection<Long> masterIds) {
    // Keys are master ids, and each list holds that master's variants. Masters with no variants
    // get no key, so get returns null for them.
    Map<Long, List<Content>> variantIdToVariants = super.findByTranslatedFromIds(portalId, masterIds).stream()
        .collect(Collectors.groupingBy(Content::getTranslatedFromId, Collectors.mapping(Function.identity(), Collectors.toList())));
    // Appends each master to its own group when the lookup by id returns it, so a group holds the
    // master as well as its variants.
    super.findByIdsWithLanguage(portalId, variantIdToVariants.keySet()).stream()
        .filter(c -> variantIdToVariants.containsKey(c.getId()))
        .forEach(c -> variantIdToVariants.get(c.getId()).add(c));
    return variantIdToVariants;
  }

  @Override
  public Optional<Category> getCategory() {
    return Optional.empty();
  }

  /**
   * Example: for languageCode fr and displayCode de, returns the fr table's de entry. Otherwise it
   * returns the entry under the default language tag, and failing both it returns fr itself. An
   * unknown language code also returns its own tag.
   */
  public String getLocalizedLanguageName(ISO639Code languageCode, ISO639Code displayCode) {
    if (languageNames.containsKey(languageCode.getLanguageTag())) {
      Map<String, String> names = languageNames.get(languageCode.getLanguageTag());
      if (names.containsKey(displayCode.getLanguageTag())) {
        return names.get(displayCode.getLanguageTag());
      } else if (names.containsKey(defaultLanguage.get())) {
        return names.get(defaultLanguage.get());
      }
    }

    return languageCode.getLanguageTag();
  }
}
