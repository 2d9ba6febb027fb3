package com.hubspot.content.data.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.ABTest;
import com.hubspot.content.model.ABVariation;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;

/**
 * Reads the AB test variations of a portal through GeneralContentDAO and builds test models, live
 * slugs and per-content groupings from them.
 */
public class ContentAbVariantRepository {

  // Unpublished states that still count a variation as active
  private static final State[] draftStates = {
      State.DRAFT_AB, State.DRAFT_AB_VARIANT, State.ERROR
  };

  private final GeneralContentDAO contentDao;

  @Inject
  public ContentAbVariantRepository(GeneralContentDAO dao) {
    this.contentDao = dao;
  }

  /**
   * Builds the ABTest model by finding the matching abTestId variations
   * @param contentId id of this content
   */
  public ABTest buildAbTest(int portalId, long abTestId, long contentId) {
    // Fetch variations and construct ABTest model
    List<Content> variations = findVariationsByTestId(portalId, abTestId);
    List<ABVariation> vars = new ArrayList<>();
    ABTest test = new ABTest();

    test.setAbTestId(abTestId);
    int totalActive = 0;
    int totalLive = 0;

    // A variation counts as active when it is published or in one of draftStates, and counts as
    // live only when published.
    for (Content variation : variations) {
      ABVariation var = new ABVariation(variation);
      // ABStatus is checked first. If several variations carry the same status, the last one in
      // query order takes the role.
      if (ABStatus.MASTER == variation.getAbStatus()) {
        test.setMaster(var);
      } else if (ABStatus.VARIANT == variation.getAbStatus()) {
        test.setActiveVariant(var);
      }

      Optional<State> variationState = State.findByName(variation.getState());

      if (variation.getIsPublished()) {
        totalActive++;
        totalLive++;
      } else if (variationState.isPresent() && Arrays.asList(draftStates).contains(variationState.get())) {
        totalActive++;
      }

      vars.add(var);
    }

    // Some variations use states and not an ABStatus to assign Variants/Masters
    if (totalActive >= 2 && (test.getMaster() == null || test.getActiveVariant() == null)) {
      // This fallback only fills a role that is still empty, and the first match in list order
      // wins. An unparseable state maps to ERROR, which matches neither role.
      for ( ABVariation var : vars) {
        State varState = State.findByName(var.getState()).orElse(State.ERROR);

        if (test.getMaster() == null && (State.PUBLISHED_AB == varState || State.DRAFT_AB == varState)) {
          test.setMaster(var);
        } else if (test.getActiveVariant() == null && (State.PUBLISHED_AB_VARIANT == varState || State.DRAFT_AB_VARIANT == varState)) {
          test.setActiveVariant(var);
        }
      }
    }

    // If contentId is neither the master nor the active variant, the letter stays unset.
    if (test.getMaster() != null && Objects.equals(contentId, test.getMaster().getId())) {
      test.setCurrentVariationLetter("A"); // If this is the master, the letter is just A
    } else if (test.getActiveVariant() != null && Objects.equals(contentId, test.getActiveVariant().getId())) {
      test.setCurrentVariationLetter("B"); // If this is the Active Variant, the letter is just <B>
    }

    // With no variations both counts are 0, so allPublished is true.
    test.setAllPublished(totalLive == totalActive);
    test.setVariations(vars);
    test.setTotalActive(totalActive);
    test.setTotalLive(totalLive);

    return test;
  }

  /**
   * Try to figure out the slug given the content we are currently viewing
   * If we have no ab information or no published variant then we just use the current slug
   */
  public String getLiveSlug(Content content) {
    // Sibling variations are only looked up for an AB variation that has truthy portal and test
    // ids; otherwise the content's own slug is returned.
    if (content.isAbVariation() && Truthiness.truthy(content.getPortalId()) && Truthiness.truthy(content.getAbTestId())) {
      List<Content> variations = findPublishedVariations(content.getPortalId(), content.getAbTestId());

      // Just match the first variation we see that is either a published or draft AB test
      for (Content c : variations) {
        // When several published variations qualify, the DAO's result order decides which slug is
        // returned.
        State varState = c.getCurrentState();
        if (varState == State.PUBLISHED_AB || varState == State.DRAFT_AB) {
          return c.getSlug();
        }
      }
    }

    return content.getSlug();
  }

  public List<Content> findVariationsByTestId(int portalId, Long testId) {
    return contentDao.listBy(contentDao.createWithIds(portalId, null), ModelQuery.builder()
        .addCondition(DSL.field(DSL.name("ab_test_id"), Long.class).eq(testId))
        .whereNotDeleted()
        .asQuery());
  }

  /**
   * Every non-deleted variation is fetched first, then filtered in memory.
   */
  public List<Content> findPublishedVariations(int portalId, Long testId) {
    List<Content> published = findVariationsByTestId(portalId, testId);

    return published.stream()
        .filter(Content::isCurrentlyPublished)
        .collect(Collectors.toList());
  }

  /**
   * Create a list of all related ab test variations to a variant
   */
  public Collection<Content> findRelatedVariations(int portalId, Long variantId) {
    // Multimap.get returns an empty collection, not null, when variantId is not found.
    Multimap<Long, Content> variations = groupVariationsByTest(portalId,
        Collections.singletonList(variantId));

    return variations.get(variantId);
  }

  /**
   * Takes the list of content and returns a list of all the variations associated with the content
   * Example: [1, 2, 3] => { 1 => [11, 12, 13], 2 => [14, 15, 16], etc...]
   */
  public Multimap<Long, Content> groupVariationsByTest(int portalId, List<Long> variantIds) {
    // A found id with an abTestId maps to every non-deleted content on that test, itself included.
    // A found id without one maps only to itself. Ids that are not found are absent. This makes at
    // most two queries.
    Multimap<Long, Content> variations = ArrayListMultimap.create();

    // Find the content by its id
    List<Content> tests =
        contentDao.listBy(
            contentDao.createWithIds(portalId, null),
            ModelQuery.builder()
                .addCondition(DSL.field(DSL.name("id"), Long.class)
                .in(variantIds))
                .whereNotDeleted()
                .asQuery()
        );

    // Group the variations by their abTestId
    Map<Long, List<Content>> test_map =
        tests.stream()
            .filter(content -> Truthiness.truthy(content.getAbTestId()))
            .collect(Collectors.groupingBy(Content::getAbTestId));

    // Skip the lookup when none of the content belongs to an AB test
    if (test_map.size() > 0) {
      // Find all the variations on the entire test
      List<Content> allTests = contentDao.listBy(
          contentDao.createWithIds(portalId, null),
          ModelQuery.builder()
              .addCondition(DSL.field(DSL.name("ab_test_id"), Long.class).in(test_map.keySet()))
              .whereNotDeleted()
              .asQuery()
      );

      // Go through all the related tests and add them to the multimap
      for (Content test : allTests) {
        // The keys came from the first query, so each fetched test content is added under every
        // requested id in its group.
        test_map.get(test.getAbTestId()).forEach(content -> variations.put(content.getId(), test));
      }
    }

    // Set up any related content without any siblings
    tests.stream().filter(content -> !variations.containsKey(content.getId()))
        .forEach(content -> variations.put(content.getId(), content));

    return variations;
  }
}
