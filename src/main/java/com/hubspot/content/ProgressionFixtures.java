/*
 * Builds in-memory fixture caches for five enum-backed catalogs: scopes, jobs, rules, fields and
 * steps. Every enum constant gets a record with a distinct random id from 1 to n, and its name
 * doubles as its description. The constructor registers each built cache on its enum through that
 * enum's static provider hook. The Builder keeps the dependencies: jobs need scopes, rules need
 * jobs, fields need scopes, and steps need fields. The constructor builds in that order, because
 * later caches read earlier ones through getScopes, getJobs, getFields and the random pickers.
 * Getters for a catalog that was not built throw NoSuchElementException from Optional.get.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.hubspot.content.AddonProtos.Addon;
import com.hubspot.content.AddonProtos.AddonList;
import com.hubspot.content.FactionMessages.Faction;
import com.hubspot.content.FactionMessages.FactionList;
import com.hubspot.content.FamilyMessages.Family;
import com.hubspot.content.FamilyMessages.FamilyList;
import com.hubspot.content.FeatureSchema.LimitList;
import com.hubspot.content.ProductProtos.Product;
import com.hubspot.content.ProductProtos.ProductList;
import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import com.hubspot.content.ScopeProtos.FeatureFlagRef;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Optional;
import java.util.Random;

public class ProgressionFixtures {
  /**
   * Each catalog stays empty unless its builder flag was set; the constructor fills these fields.
   */
  private Optional<ProductCatalog> rules = Optional.empty();
  private Optional<FamilyCache> jobs = Optional.empty();
  private Optional<ScopeRegistry> scopes = Optional.empty();
  private Optional<FactionCache> fields = Optional.empty();
  private Optional<MarketingCatalog> steps = Optional.empty();

  public static class Builder {
    private boolean withScopes = false;
    private boolean withJobs = false;
    private boolean withRules = false;
    private boolean withFields = false;
    private boolean withSteps = false;

    /**
     * Each enable method also turns on its prerequisites. For example, withStepsEnabled sets
     * steps, fields and scopes.
     */
    public Builder withScopesEnabled() {
      this.withScopes = true;
      return this;
    }

    public Builder withJobsEnabled() {
      withScopesEnabled();
      this.withJobs = true;
      return this;
    }

    public Builder withRulesEnabled() {
      withJobsEnabled();
      this.withRules = true;
      return this;
    }

    public Builder withFieldsEnabled() {
      withScopesEnabled();
      this.withFields = true;
      return this;
    }

    public Builder withStepsEnabled() {
      withFieldsEnabled();
      this.withSteps = true;
      return this;
    }

    public ProgressionFixtures build() {
      // If none of scopes, jobs or rules is chosen, all three are enabled. So builder().build()
      // gives scopes, jobs and rules, while builder().withFieldsEnabled().build() already has
      // scopes set and gets only scopes and fields.
      if (!withScopes && !withJobs && !withRules) {
        // jobs need the scopes to build their providers
        this.withScopes = true;
        this.withRules = true;
        this.withJobs = true;
      }
      return new ProgressionFixtures(this);
    }
  }

  public Product3 findNamedRule(final ProductEdition rule) {
    return getRules().getByName(rule.getName());
  }

  public TierLimits findNamedJob(final PlanTier job) {
    return getJobs().getFamilyByName(job.getName());
  }

  public ResolvedScope findScope(final AccessLevel scope) {
    return getScopes().getByName(scope.getName());
  }

  public CachedMarketingProduct findNamedStep(final MarketingProduct step) {
    return getSteps().getByName(step.getName());
  }

  public ProductCatalog getRules() {
    return rules.get();
  }

  public FamilyCache getJobs() {
    return jobs.get();
  }

  public FactionCache getFields() {
    return fields.get();
  }

  public MarketingCatalog getSteps() {
    return steps.get();
  }

  public ScopeRegistry getScopes() {
    return scopes.get();
  }

  public static Builder builder() {
    return new Builder();
  }

  private ProgressionFixtures(final Builder builder) {
    if (builder.withScopes) {
      scopes = Optional.of(createScopes());
      // The method reference captures this filled Optional, so the enum's provider returns this
      // fixture's registry.
      AccessLevel.setInventoryForAll(scopes::get);
    }

    if (builder.withJobs) {
      jobs = Optional.of(createJobs());
      PlanTier.initProviders(jobs::get);
    }

    if (builder.withRules) {
      rules = Optional.of(createRules());
      ProductEdition.bindAllProviders(rules::get);
    }

    if (builder.withFields) {
      fields = Optional.of(createFields());
      // The steps provider is a lambda rather than steps::get because steps is assigned later in
      // this constructor. A method reference would capture the empty Optional held now, while the
      // lambda reads the field on each call.
      FactionType.initProviders(fields::get, () -> steps.get());
    }

    if (builder.withSteps) {
      steps = Optional.of(createSteps());
      MarketingProduct.installProvider(steps::get);
    }
  }

  private ScopeRegistry createScopes() {
    final FeatureFlagRef.Builder refBuilder = FeatureFlagRef.newBuilder();
    // Sized to the enum so each constant gets exactly one id from 1..n.
    final ShuffledIds ids = new ShuffledIds(AccessLevel.values().length);
    for (final AccessLevel scope : AccessLevel.values()) {
      refBuilder.addScopes(FeatureFlagRecord.newBuilder()
          .setId(ids.next())
          .setName(scope.getName())
          .setDescription(scope.getName())
      );
    }
    return new ScopeRegistry(refBuilder.build());
  }

  private FamilyCache createJobs() {
    final FamilyList.Builder progression = FamilyList.newBuilder();
    final ShuffledIds ids = new ShuffledIds(PlanTier.values().length);
    for (PlanTier job : PlanTier.values()) {
      progression.addFamilies(Family.newBuilder()
          .setId(ids.next())
          .setName(job.getName())
          .setDescription(job.getName()));
    }
    // This runs after scopes are built, and buildScopesProvider needs them through getScopes.
    return new FamilyCache(progression.build(), buildScopesProvider(), buildEnumProvider());
  }

  private ProductCatalog createRules() {
    final ProductList.Builder rules = ProductList.newBuilder();
    final ShuffledIds ids = new ShuffledIds(ProductEdition.values().length);
    for (final ProductEdition rule : ProductEdition.values()) {
      final Product.Builder rule2 = Product.newBuilder().setId(ids.next()).setName(rule.getName()).setDescription(rule.getName());
      // When jobs were built earlier in the constructor, each rule is linked to a randomly chosen
      // job's id. Otherwise the type id is left unset.
      if (this.jobs.isPresent()) {
        rule2.setTypeId(randomJob().getId());
      }
      rules.addProducts(rule2);
    }

    return new ProductCatalog(rules.build(), buildJobsProvider());
  }

  private FactionCache createFields() {
    final FactionList.Builder fields = FactionList.newBuilder();
    final ShuffledIds ids = new ShuffledIds(FactionType.values().length);
    for (FactionType field : FactionType.values()) {
      fields.addFactions(Faction.newBuilder()
          .setId(ids.next())
          .setName(field.getName())
          .setDescription(field.getName())
          .build());
    }
    return new FactionCache(fields.build());
  }

  private MarketingCatalog createSteps() {
    final AddonList.Builder steps = AddonList.newBuilder();
    final ShuffledIds ids = new ShuffledIds(MarketingProduct.values().length);
    for (final MarketingProduct step : MarketingProduct.values()) {
      final Addon.Builder step2 = Addon.newBuilder()
          .setId(ids.next())
          .setName(step.getName())
          .setDescription(step.getName());
      // Steps are linked to a random field only when fields exist; the builder always enables
      // fields together with steps.
      if (this.fields.isPresent()) {
        step2.setFactionId(randomField().getId());
      }
      steps.addAddons(step2);
    }
    return new MarketingCatalog(steps.build(), buildFieldsProvider());
  }

  /**
   * Uses a fresh Random on each call and looks the chosen constant up by name in the already-built
   * jobs cache.
   */
  private TierLimits randomJob() {
    final PlanTier[] values = PlanTier.values();
    final int idx = new Random().nextInt(values.length);
    return this.jobs.get().getFamilyByName(values[idx].getName());
  }

  private Faction randomField() {
    final FactionType[] values = FactionType.values();
    final int idx = new Random().nextInt(values.length);
    return this.fields.get().getByName(values[idx].getName());
  }

  /**
   * Wraps the current scopes proto in a ConstantSupplier, so loaders built from it always see this
   * fixture's data and invalidation has no effect.
   */
  private FlagCacheFactory buildScopesProvider() {
    return new FlagCacheFactory(new ConstantSupplier<>(getScopes().getProto()));
  }

  private LimitSetProvider buildEnumProvider() {
    // Supplies an empty default limit list.
    return new LimitSetProvider(new ConstantSupplier<>(LimitList.getDefaultInstance()));
  }

  private FamilyCacheLoader buildJobsProvider() {
    return new FamilyCacheLoader(new ConstantSupplier<>(getJobs().getFamily()), buildScopesProvider(), buildEnumProvider());
  }

  private FactionCacheLoader buildFieldsProvider() {
    return new FactionCacheLoader(new ConstantSupplier<>(getFields().getFactions()));
  }

  /**
   * Yields each integer from 1 to size exactly once, in shuffled order. For size 3 it might give
   * 2, 3, 1. Calling next more than size times throws NoSuchElementException from LinkedList.pop.
   */
  static class ShuffledIds {
    private final LinkedList<Integer> ids = Lists.newLinkedList();

    ShuffledIds(final int size) {
      for (int i = 0; i < size; i++) {
        ids.add(i + 1);
      }

      Collections.shuffle(ids);
    }

    public int next() {
      return ids.pop();
    }
  }

}
