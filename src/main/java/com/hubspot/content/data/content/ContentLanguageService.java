/*
 * Handles language variants of content: grouping items with their translations, linking an
 * existing item to a master as a translation, and cloning an item into a new language. Each
 * variant points to its master through translatedFromId. A master with no language takes the
 * portal's site content language, or the configured default when the site gives none. The
 * repository and service come from providers, so each call fetches them through get() instead of
 * holding one instance. The slug is recomputed whenever a language is set, and a language usage
 * event is logged after each variation is defined or created.
 */
package com.hubspot.content.data.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.ErrorResponses;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.usage.LanguageUsageEvents;
import com.hubspot.content.data.usage.LanguageUsageLoggingService;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentLanguageVariation;
import com.hubspot.content.model.ISO639Code;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;

/**
 * The type parameters tie the model M to its DAO, repository and service, so all four work on the
 * same content class.
 */
public class ContentLanguageService<M extends Content, D extends BaseContentDAO<M>, R extends BaseContentRepository<M, D>, S extends BaseContentService<M, D, R>> {

  private final Provider<R> repositoryProvider;
  private final Provider<S> serviceProvider;
  private final SiteSettingsRepository siteSettingsRepository;
  private final ContentLanguageVariantRepository languageVariantRepository;
  /**
   * Language tag used when the portal's site settings yield no usable content language.
   */
  private final Value2<String> defaultLanguage;
  private final LanguageUsageLoggingService languageUsageLoggingService;
  private final ContentSlugService contentSlugService;

  @Inject
  public ContentLanguageService(final Provider<R> contentRepositoryProvider, final Provider<S> contentServiceProvider,
      final SiteSettingsRepository siteSettingsRepository,
      final ContentLanguageVariantRepository contentLanguageVariantRepository, LanguageUsageLoggingService languageUsageLoggingService,
      ContentSlugService contentSlugService, @Named("content.data.language.default") Value2<String> defaultLanguage) {
    this.repositoryProvider = contentRepositoryProvider;
    this.serviceProvider = contentServiceProvider;
    this.siteSettingsRepository = siteSettingsRepository;
    this.languageVariantRepository = contentLanguageVariantRepository;
    this.languageUsageLoggingService = languageUsageLoggingService;
    this.contentSlugService = contentSlugService;
    this.defaultLanguage = defaultLanguage;
  }

  /**
   * Fills each item's translatedContent map with its sibling variants, keyed by language, changing
   * the items in place. Only the first item's portal id is queried, so all items must share one
   * portal. An empty collection returns at once without any lookup.
   */
  public void attachLanguageVariants(Collection<M> contents) {
    Optional<Integer> portalId = contents.stream().map(M::getPortalId).findFirst();
    if (!portalId.isPresent()) {
      return;
    }

    // Both the items' own ids and the ids they were translated from are queried. A master then
    // finds its variants, and a variant finds its master and its siblings.
    Collection<Long> masterIds = contents.stream().map(M::getId).collect(Collectors.toSet());
    masterIds.addAll(contents.stream().filter(c -> Truthiness.truthy(c.getTranslatedFromId())).map(M::getTranslatedFromId).collect(Collectors.toSet()));

    Map<Long, List<Content>> variantsById = languageVariantRepository.getVariantsByMasterIds(portalId.get(), masterIds);

    for (M content : contents) {
      // A variant is grouped under its master id and a master under its own id. Example: master 10
      // has variants 11 (fr) and 12 (de). For item 11 the group for 10 holds 11, 12 and master 10
      // when the repository returns it, so 11 gets entries for de and for the master's language.
      Long masterId = Truthiness.truthy(content.getTranslatedFromId()) ? content.getTranslatedFromId() : content.getId();
      if (Truthiness.truthy(variantsById.get(masterId))) {
        for (Content variant : variantsById.get(masterId)) {
          // Skips the item itself so it is never listed as its own translation.
          if (!content.getId().equals(variant.getId())) {
            content.getTranslatedContent().put(variant.getLanguage(), new ContentLanguageVariation(variant));
          }
        }
      }
    }
  }

  /**
   * Makes existing content a language variant of a master. It validates the request, resolves the
   * real master, and rejects a language already used by the master or by one of its variants. A
   * master without a language is given the site language. The method returns the clone with its
   * new language, master id and slug. Missing content or a missing master gives a 404, and a
   * language clash gives a 409.
   */
  public M attachToLangMaster(long contentId, int portalId, AttachToLangMasterRequest request) {
    Preconditions2.checkArgument(request != null && Truthiness.truthy(request.getTranslatedFromId()) && Truthiness.truthy(request.getLanguage()),
        "Request must be specified with language and translatedFromId");
    Optional<M> cloneOpt = repositoryProvider.get().findById(portalId, contentId);
    if (!cloneOpt.isPresent()) {
      throw ErrorResponses.tokenErrorBuilder()
          .withMessage(String.format("Content with id: %s not found", contentId))
          .withErrorType("CONTENT_NOT_FOUND")
          .withToken("id", Long.toString(contentId))
          .withStatus(404)
          .build();
    }
    M clone = cloneOpt.get();

    long masterId = request.getTranslatedFromId();
    Optional<M> masterOpt = repositoryProvider.get().findById(portalId, masterId);
    // we are probably requesting the attach using the variant instead of the master
    // so try to find the pair
    if (masterOpt.isPresent() && Truthiness.truthy(masterOpt.get().getTranslatedFromId())) {
      // Follows only one hop. Example: requesting master 11 whose translatedFromId is 10 attaches
      // the clone to 10. The not-found error below still reports the id from the request.
      masterOpt = repositoryProvider.get().findById(portalId, masterOpt.get().getTranslatedFromId());
    }
    if (!masterOpt.isPresent()) {
      throw ErrorResponses.tokenErrorBuilder()
          .withMessage(String.format("Master with id: %s not found", masterId))
          .withErrorType("MASTER_NOT_FOUND")
          .withToken("id", Long.toString(masterId))
          .withStatus(404)
          .build();
    }
    M master = masterOpt.get();
    ISO639Code cloneLanguage = request.getLanguage();

    // set clone variables
    clone.setLanguage(cloneLanguage);
    // Uses the resolved master's id, not the id from the request, so the clone never points at a
    // variant.
    clone.setTranslatedFromId(master.getId());
    clone.setSlug(contentSlugService.getFullSlug(clone));
    // collect the master's existing language variants
    repositoryProvider.get().findByTranslatedFromIds(portalId, Collections.singletonList(master.getId())).stream()
        .filter(v -> Truthiness.truthy(v.getLanguage()))
        .filter(v -> master.getId().equals(v.getTranslatedFromId()))
        .forEach(v -> master.getTranslatedContent().put(v.getLanguage(), new ContentLanguageVariation(v)));

    ISO639Code masterLanguage = master.getLanguage();
    // The master's translatedContent was filled just above, so this detects an existing variant in
    // the clone's language and reports that variant's id.
    if (master.getTranslatedContent().containsKey(cloneLanguage)) {
      throw ErrorResponses.tokenErrorBuilder()
          .withMessage(String.format("Master with id: %s already has a variant page with same lang as clone: %s. Variant ID: %s", masterId, cloneLanguage,
              master.getTranslatedContent().get(cloneLanguage).getId()))
          .withErrorType("MASTER_VARIANT_LANG_EXISTS")
          .withToken("masterId", Long.toString(masterId))
          .withToken("cloneLanguage", cloneLanguage.getLanguageTag())
          .withToken("variantId", Long.toString(master.getTranslatedContent().get(cloneLanguage).getId()))
          .withStatus(409)
          .build();
    }

    // When the master already has a language, the only rejected case is the clone having that same
    // language.
    if (Truthiness.truthy(masterLanguage)) {
      if (masterLanguage == cloneLanguage) {
        throw ErrorResponses.tokenErrorBuilder()
            .withMessage(String.format("Master with id: %s has same lang as clone: %s", masterId, cloneLanguage))
            .withErrorType("MASTER_CLONE_SAME_LANG")
            .withToken("masterId", Long.toString(masterId))
            .withToken("cloneLanguage", cloneLanguage.getLanguageTag())
            .withStatus(409)
            .build();
      }
    } else {
      // The portal's content language tag is tried first and the configured default second. The
      // clone may not take the language the master is about to get.
      ISO639Code siteLanguage = ISO639Code.fromLanguageTag(siteSettingsRepository.getByPortalId(portalId).getContentLanguage());
      if (!Truthiness.truthy(siteLanguage)) {
        siteLanguage = ISO639Code.fromLanguageTag(defaultLanguage.get());
      }
      if (siteLanguage == cloneLanguage) {
        throw ErrorResponses.tokenErrorBuilder()
            .withMessage(String.format("Master with id: %s default language would have same lang as clone: %s", masterId, cloneLanguage))
            .withErrorType("MASTER_CLONE_SAME_LANG")
            .withToken("masterId", Long.toString(masterId))
            .withToken("cloneLanguage", cloneLanguage.getLanguageTag())
            .withStatus(409)
            .build();
      }
      // set master variables
      masterOpt.get().setLanguage(siteLanguage);
      masterOpt.get().setSlug(contentSlugService.getFullSlug(masterOpt.get()));
      repositoryProvider.get().deleteModel(masterOpt.get());

      // The master's usage event is logged only in this branch, where it has just been given a
      // language.
      languageUsageLoggingService.logEvent(masterOpt.get(), LanguageUsageEvents.LANGUAGE_VARIATION_DEFINED);
    }

    clone = repositoryProvider.get().deleteModel(clone).get();
    languageUsageLoggingService.logEvent(clone, LanguageUsageEvents.LANGUAGE_VARIATION_DEFINED);
    return clone;
  }

  /**
   * Copies content into a new language, linked to the same master. The master language comes from
   * the content or, if the content has none, from the request; in that case the content is first
   * given that language and a new slug. Fails with an argument error when the language is missing
   * or unsupported, or when a live copy of this id in that language already exists.
   */
  public M cloneToLanguage(M content, ContentCloneRequest request) {
    Preconditions2.checkArgument(request.getLanguage().isPresent(), "Must specify a language for clone");

    ISO639Code cloneLanguage = ISO639Code.fromLanguageTag(request.getLanguage().get());
    Preconditions2.checkNotNull(cloneLanguage, "%s is not a supported language code", request.getLanguage().get());

    int portalId = content.getPortalId();
    long masterId = content.getId();

    // A non-deleted row whose language matches case-insensitively and whose translated_from_id
    // equals this content's id counts as an existing copy.
    Preconditions2.checkArgument(!repositoryProvider.get().findFirst(portalId, ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("language"), String.class).equalIgnoreCase(cloneLanguage.getLanguageTag()))
        .addCondition(DSL.field(DSL.name("translated_from_id"), Long.class).equal(masterId))
        .whereNotDeleted()
        .asQuery()).isPresent(), "There is already a copy of that with id %s for language %s", masterId, cloneLanguage);

    Preconditions2.checkArgument(Truthiness.truthy(content.getLanguage()) || request.getMasterLanguage().isPresent(),
        "Master %s does not have language set. Please specify master language.", content.getId());

    // Takes the content's own language when set, otherwise the code parsed from the request's
    // master language.
    ISO639Code masterLanguage = Truthiness.truthyOr(content.getLanguage(), ISO639Code.fromLanguageTag(request.getMasterLanguage().orElse(null)));
    if (!Truthiness.truthy(content.getLanguage())) {
      Preconditions2.checkArgument(request.getMasterLanguage().isPresent(), "Must specify a masterLanguage");
      Preconditions2.checkArgument(Truthiness.truthy(masterLanguage), "Language: %s is not a valid ISO-639 code", request.getMasterLanguage().get());
      content.setLanguage(masterLanguage);
      content.setSlug(contentSlugService.getFullSlug(content));
      repositoryProvider.get().deleteModel(content);

      languageUsageLoggingService.logEvent(content, LanguageUsageEvents.LANGUAGE_VARIATION_CREATED);
    }

    // Read before cloning, because content is replaced by the clone on the next step.
    Long existingMasterId = content.getTranslatedFromId();

    content = serviceProvider.get().cloneContent(content, request);

    // Cloning a variant keeps its master and does not chain. Example: cloning variant 11 of master
    // 10 gives translatedFromId 10, and cloning master 10 also gives 10.
    content.setTranslatedFromId(Truthiness.truthy(existingMasterId) ? existingMasterId : masterId);
    content.setLanguage(cloneLanguage);
    // The clone's slug is derived relative to the master's language.
    content.setSlug(contentSlugService.getSlugForLanguage(content, masterLanguage));
    // These lifecycle hooks run after the language, master id and slug are set on the clone, so
    // they see the final values.
    repositoryProvider.get().getLifecycleHandler().afterStore(content);
    repositoryProvider.get().onTransitionStart(content);
    repositoryProvider.get().getLifecycleHandler().beforeSnapshot(content);

    languageUsageLoggingService.logEvent(content, LanguageUsageEvents.LANGUAGE_VARIATION_CREATED);

    return content;
  }
}
