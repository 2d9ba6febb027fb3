package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Funnel2 extends FunnelStats {
  private final long impressions;
  private final long clicks;
  private final long conversions;
  private final long qualifiedLeads;
  private final long customers;
  /**
   * Always an unmodifiable list, never null: empty, singleton, or a wrapped private copy.
   */
  private final List<DealDto2> dealsDetails;
  /**
   * Stored as nullable Double but exposed as Optional through getRevenue(). The same pattern
   * applies to revenue (getSpend) and currencyCode (getCurrency).
   */
  @Nullable private final Double cost;
  @Nullable private final Double revenue;
  @Nullable private final String currencyCode;
  private final RoiType roiType;
  private final boolean mismatchedCurrencies;
  private final long deals;
  private final Optional<Double> costPerClick;
  private final Optional<Double> clickThroughRate;
  private final ChangeCalculator roi;
  private final Optional<Double> costPerConversion;
  private final Optional<Double> costPerCustomer;
  private final Optional<Double> costPerDeal;
  private final Optional<Double> conversionPrice;
  private final Optional<Double> customerPrice;
  private final Optional<Double> dealPrice;

  /**
   * Plain attributes are copied before any derived value is read, because the FunnelStats
   * initializers reached through initShim may call this object's getters. Moving the derived reads
   * above this block would let those initializers see zero counts and null cost, revenue and
   * currency.
   */
  private Funnel2(Builder builder) {
    this.impressions = builder.impressions;
    this.clicks = builder.clicks;
    this.conversions = builder.conversions;
    this.qualifiedLeads = builder.qualifiedLeads;
    this.customers = builder.customers;
    // The builder's list is cloned because the builder stays usable after build(). Later
    // addDealsDetail calls on it must not show through this instance.
    this.dealsDetails = createUnmodifiableList(true, builder.dealsDetails);
    this.cost = builder.cost;
    this.revenue = builder.revenue;
    this.currencyCode = builder.currencyCode;
    this.roiType = builder.roiType;
    // Only a flag set explicitly on the builder overrides the initializer. Otherwise
    // isMismatchedCurrencies() falls back to FunnelStats.isPartial().
    if (builder.isMismatchedCurrenciesSet()) {
      initShim.setMismatchedCurrencies(builder.mismatchedCurrencies);
    }
    // Every derived field is read through the shim, so an initializer that depends on another
    // derived value triggers that value first. Dependency order is therefore resolved at run time
    // rather than by the order of these lines.
    this.mismatchedCurrencies = initShim.isMismatchedCurrencies();
    this.deals = initShim.getDeals();
    this.costPerClick = initShim.getCostPerClick();
    this.clickThroughRate = initShim.getClickThroughRate();
    this.roi = initShim.getRoi();
    this.costPerConversion = initShim.getCostPerConversion();
    this.costPerCustomer = initShim.getCostPerCustomer();
    this.costPerDeal = initShim.getCostPerDeal();
    this.conversionPrice = initShim.getConversionPrice();
    this.customerPrice = initShim.getCustomerPrice();
    this.dealPrice = initShim.getDealPrice();
    // Dropping the shim switches every derived getter to the final fields. It also releases the
    // cached state for garbage collection.
    this.initShim = null;
  }

  /**
   * Used by the with* copies. The list passed in is already unmodifiable and is stored without
   * another copy.
   */
  private Funnel2(
                  long impressions,
                  long clicks,
                  long conversions,
                  long qualifiedLeads,
                  long customers,
                  List<DealDto2> dealsDetails,
                  @Nullable Double cost,
                  @Nullable Double revenue,
                  @Nullable String currencyCode,
                  RoiType roiType,
                  boolean mismatchedCurrencies) {
    this.impressions = impressions;
    this.clicks = clicks;
    this.conversions = conversions;
    this.qualifiedLeads = qualifiedLeads;
    this.customers = customers;
    this.dealsDetails = dealsDetails;
    this.cost = cost;
    this.revenue = revenue;
    this.currencyCode = currencyCode;
    this.roiType = roiType;
    this.mismatchedCurrencies = mismatchedCurrencies;
    // The carried flag is always pushed into the shim, so a copy never re-runs
    // FunnelStats.isPartial(). The other derived values are recomputed from the new plain
    // attributes.
    this.initShim.setMismatchedCurrencies(mismatchedCurrencies);
    this.deals = initShim.getDeals();
    this.costPerClick = initShim.getCostPerClick();
    this.clickThroughRate = initShim.getClickThroughRate();
    this.roi = initShim.getRoi();
    this.costPerConversion = initShim.getCostPerConversion();
    this.costPerCustomer = initShim.getCostPerCustomer();
    this.costPerDeal = initShim.getCostPerDeal();
    this.conversionPrice = initShim.getConversionPrice();
    this.customerPrice = initShim.getCustomerPrice();
    this.dealPrice = initShim.getDealPrice();
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while a constructor runs, since instance initializers run before either
   * constructor body. Each constructor sets it to null as its last step. From then on every
   * derived getter returns its final field.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Computes the derived attributes during construction and detects cycles between their initializers.
   */
  final class InitShim {
    /**
     * Each attribute has a state word: 0 (STAGE_UNINITIALIZED, the int default) means not
     * computed, -1 means being computed now, and 1 means the cached value is ready. A read that
     * finds -1 has re-entered its own initializer.
     */
    private int mismatchedCurrenciesState;
    private boolean mismatchedCurrencies;
    private int dealsState;
    private long deals;
    private int costPerClickState;
    private Optional<Double> costPerClick;
    private int clickThroughRateState;
    private Optional<Double> clickThroughRate;
    private int roiState;
    private ChangeCalculator roi;
    private int costPerConversionState;
    private Optional<Double> costPerConversion;
    private int costPerCustomerState;
    private Optional<Double> costPerCustomer;
    private int costPerDealState;
    private Optional<Double> costPerDeal;
    private int conversionPriceState;
    private Optional<Double> conversionPrice;
    private int customerPriceState;
    private Optional<Double> customerPrice;
    private int dealPriceState;
    private Optional<Double> dealPrice;

    private InitShim() {}

    boolean isMismatchedCurrencies() {
      // Reaching this branch means the FunnelStats initializer for this attribute called back,
      // directly or through other getters, into the same attribute. Construction then fails with
      // BuildException instead of recursing without end.
      if (mismatchedCurrenciesState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (mismatchedCurrenciesState == STAGE_UNINITIALIZED) {
        mismatchedCurrenciesState = STAGE_INITIALIZING;
        // Runs only when neither the builder nor a copy supplied the flag. The result is cached,
        // so later reads during construction see the same value.
        this.mismatchedCurrencies = Funnel2.super.isPartial();
        mismatchedCurrenciesState = STAGE_INITIALIZED;
      }
      return this.mismatchedCurrencies;
    }

    void setMismatchedCurrencies(boolean mismatchedCurrencies) {
      this.mismatchedCurrencies = mismatchedCurrencies;
      mismatchedCurrenciesState = STAGE_INITIALIZED;
    }

    long getDeals() {
      if (dealsState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (dealsState == STAGE_UNINITIALIZED) {
        dealsState = STAGE_INITIALIZING;
        this.deals = Funnel2.super.getStepCount();
        dealsState = STAGE_INITIALIZED;
      }
      return this.deals;
    }

    Optional<Double> getCostPerClick() {
      if (costPerClickState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (costPerClickState == STAGE_UNINITIALIZED) {
        costPerClickState = STAGE_INITIALIZING;
        // Each derived value comes from the FunnelStats implementation of the getter of the same
        // signature. A null result fails construction with a NullPointerException that carries the
        // attribute name given here, even where that name differs from the getter.
        this.costPerClick = Objects.requireNonNull(Funnel2.super.getRevenuePerDeal(), "costPerClick");
        costPerClickState = STAGE_INITIALIZED;
      }
      return this.costPerClick;
    }

    Optional<Double> getClickThroughRate() {
      if (clickThroughRateState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (clickThroughRateState == STAGE_UNINITIALIZED) {
        clickThroughRateState = STAGE_INITIALIZING;
        this.clickThroughRate = Objects.requireNonNull(Funnel2.super.getDealsPerLead(), "clickThroughRate");
        clickThroughRateState = STAGE_INITIALIZED;
      }
      return this.clickThroughRate;
    }

    ChangeCalculator getRoi() {
      if (roiState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (roiState == STAGE_UNINITIALIZED) {
        roiState = STAGE_INITIALIZING;
        this.roi = Objects.requireNonNull(Funnel2.super.getRoi(), "roi");
        roiState = STAGE_INITIALIZED;
      }
      return this.roi;
    }

    Optional<Double> getCostPerConversion() {
      if (costPerConversionState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (costPerConversionState == STAGE_UNINITIALIZED) {
        costPerConversionState = STAGE_INITIALIZING;
        this.costPerConversion = Objects.requireNonNull(Funnel2.super.getRevenuePerStageA(), "costPerConversion");
        costPerConversionState = STAGE_INITIALIZED;
      }
      return this.costPerConversion;
    }

    Optional<Double> getCostPerCustomer() {
      if (costPerCustomerState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (costPerCustomerState == STAGE_UNINITIALIZED) {
        costPerCustomerState = STAGE_INITIALIZING;
        this.costPerCustomer = Objects.requireNonNull(Funnel2.super.getRevenuePerStageC(), "costPerCustomer");
        costPerCustomerState = STAGE_INITIALIZED;
      }
      return this.costPerCustomer;
    }

    Optional<Double> getCostPerDeal() {
      if (costPerDealState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (costPerDealState == STAGE_UNINITIALIZED) {
        costPerDealState = STAGE_INITIALIZING;
        this.costPerDeal = Objects.requireNonNull(Funnel2.super.getRevenuePerStep(), "costPerDeal");
        costPerDealState = STAGE_INITIALIZED;
      }
      return this.costPerDeal;
    }

    Optional<Double> getConversionPrice() {
      if (conversionPriceState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (conversionPriceState == STAGE_UNINITIALIZED) {
        conversionPriceState = STAGE_INITIALIZING;
        this.conversionPrice = Objects.requireNonNull(Funnel2.super.getRevenueStageAAlias(), "conversionPrice");
        conversionPriceState = STAGE_INITIALIZED;
      }
      return this.conversionPrice;
    }

    Optional<Double> getCustomerPrice() {
      if (customerPriceState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (customerPriceState == STAGE_UNINITIALIZED) {
        customerPriceState = STAGE_INITIALIZING;
        this.customerPrice = Objects.requireNonNull(Funnel2.super.getRevenueStageCAlias(), "customerPrice");
        customerPriceState = STAGE_INITIALIZED;
      }
      return this.customerPrice;
    }

    Optional<Double> getDealPrice() {
      if (dealPriceState == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (dealPriceState == STAGE_UNINITIALIZED) {
        dealPriceState = STAGE_INITIALIZING;
        this.dealPrice = Objects.requireNonNull(Funnel2.super.getRevenueStepAlias(), "dealPrice");
        dealPriceState = STAGE_INITIALIZED;
      }
      return this.dealPrice;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (mismatchedCurrenciesState == STAGE_INITIALIZING) attributes.add("mismatchedCurrencies");
      if (dealsState == STAGE_INITIALIZING) attributes.add("deals");
      if (costPerClickState == STAGE_INITIALIZING) attributes.add("costPerClick");
      if (clickThroughRateState == STAGE_INITIALIZING) attributes.add("clickThroughRate");
      if (roiState == STAGE_INITIALIZING) attributes.add("roi");
      if (costPerConversionState == STAGE_INITIALIZING) attributes.add("costPerConversion");
      if (costPerCustomerState == STAGE_INITIALIZING) attributes.add("costPerCustomer");
      if (costPerDealState == STAGE_INITIALIZING) attributes.add("costPerDeal");
      if (conversionPriceState == STAGE_INITIALIZING) attributes.add("conversionPrice");
      if (customerPriceState == STAGE_INITIALIZING) attributes.add("customerPrice");
      if (dealPriceState == STAGE_INITIALIZING) attributes.add("dealPrice");
      // Lists every attribute still at -1, which is the whole chain being computed. For example,
      // if getRoi's initializer reads getRevenuePerDeal and that reads getRoi again, the message
      // ends with "[costPerClick, roi]".
      return "Cannot build Funnel, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code impressions} attribute
   */
  @JsonProperty
  @Override
  public long getLeadCount() {
    return impressions;
  }

  /**
   * @return The value of the {@code clicks} attribute
   */
  @JsonProperty
  @Override
  public long getDealCount() {
    return clicks;
  }

  /**
   * @return The value of the {@code conversions} attribute
   */
  @JsonProperty
  @Override
  public long getStageACount() {
    return conversions;
  }

  /**
   * @return The value of the {@code qualifiedLeads} attribute
   */
  @JsonProperty
  @Override
  public long getStageBCount() {
    return qualifiedLeads;
  }

  /**
   * @return The value of the {@code customers} attribute
   */
  @JsonProperty
  @Override
  public long getStageCCount() {
    return customers;
  }

  /**
   * @return The value of the {@code dealsDetails} attribute
   */
  @JsonProperty
  @Override
  public List<DealDto2> getFunnelSteps() {
    return dealsDetails;
  }

  /**
   * @return The value of the {@code cost} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenue() {
    return Optional.ofNullable(cost);
  }

  /**
   * @return The value of the {@code revenue} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getSpend() {
    return Optional.ofNullable(revenue);
  }

  /**
   * @return The value of the {@code currencyCode} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getCurrency() {
    return Optional.ofNullable(currencyCode);
  }

  /**
   * @return The value of the {@code roiType} attribute
   */
  @JsonProperty
  @Override
  public RoiType getRoiType() {
    return roiType;
  }

  /**
   * @return The computed-at-construction value of the {@code mismatchedCurrencies} attribute
   */
  @JsonProperty
  @JsonIgnore
  @Override
  public boolean isPartial() {
    // The volatile field is read once into a local so the null test and the call use the same
    // reference. Non-null means we are still inside a constructor, so the value is computed or
    // taken from the shim. Null means the final field is set.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isMismatchedCurrencies()
        : this.mismatchedCurrencies;
  }

  /**
   * @return The computed-at-construction value of the {@code deals} attribute
   */
  @JsonProperty
  @Override
  public long getStepCount() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getDeals()
        : this.deals;
  }

  /**
   * @return The computed-at-construction value of the {@code costPerClick} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenuePerDeal() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCostPerClick()
        : this.costPerClick;
  }

  /**
   * @return The computed-at-construction value of the {@code clickThroughRate} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getDealsPerLead() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getClickThroughRate()
        : this.clickThroughRate;
  }

  /**
   * @return The computed-at-construction value of the {@code roi} attribute
   */
  @JsonProperty
  @Override
  public ChangeCalculator getRoi() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getRoi()
        : this.roi;
  }

  /**
   * @return The computed-at-construction value of the {@code costPerConversion} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenuePerStageA() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCostPerConversion()
        : this.costPerConversion;
  }

  /**
   * @return The computed-at-construction value of the {@code costPerCustomer} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenuePerStageC() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCostPerCustomer()
        : this.costPerCustomer;
  }

  /**
   * @return The computed-at-construction value of the {@code costPerDeal} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenuePerStep() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCostPerDeal()
        : this.costPerDeal;
  }

  /**
   * @return The computed-at-construction value of the {@code conversionPrice} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenueStageAAlias() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getConversionPrice()
        : this.conversionPrice;
  }

  /**
   * @return The computed-at-construction value of the {@code customerPrice} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenueStageCAlias() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getCustomerPrice()
        : this.customerPrice;
  }

  /**
   * @return The computed-at-construction value of the {@code dealPrice} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getRevenueStepAlias() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getDealPrice()
        : this.dealPrice;
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getLeadCount() impressions}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param impressions A new value for impressions
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withImpressions(long impressions) {
    if (this.impressions == impressions) return this;
    return new Funnel2(
        impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getDealCount() clicks}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param clicks A new value for clicks
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withClicks(long clicks) {
    if (this.clicks == clicks) return this;
    return new Funnel2(
        this.impressions,
        clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getStageACount() conversions}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param conversions A new value for conversions
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withConversions(long conversions) {
    if (this.conversions == conversions) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getStageBCount() qualifiedLeads}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param qualifiedLeads A new value for qualifiedLeads
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withQualifiedLeads(long qualifiedLeads) {
    if (this.qualifiedLeads == qualifiedLeads) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getStageCCount() customers}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param customers A new value for customers
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withCustomers(long customers) {
    if (this.customers == customers) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Funnel2#getFunnelSteps() dealsDetails}.
   * A newly created instance is always returned.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withDealsDetails(DealDto2... elements) {
    // Always creates a new instance, even when the elements equal the current list. A null element
    // throws a NullPointerException named "element".
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        newValue,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Funnel2#getFunnelSteps() dealsDetails}.
   * A reference equality check is used to prevent copying if the provided iterable is the current list.
   * <p>
   * A newly created instance with the new list of elements is returned unless the provided iterable is the
   * current list, then the old instance is returned.
   *
   * @param elements An iterable of dealsDetails elements to set
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withDealsDetails(Iterable<? extends DealDto2> elements) {
    // This is only a reference check. An equal but distinct list still yields a new instance with
    // every derived value recomputed.
    if (this.dealsDetails == elements) return this;
    // No clone is needed because createSafeList has just made a fresh list that nothing else
    // holds. For an empty input it returns the shared empty list.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        newValue,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a nullable value for the optional {@link Funnel2#getRevenue() cost} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for cost
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withCost(@Nullable Double value) {
    @Nullable Double newValue = value;
    // Compares with Double.equals, so two NaN costs count as equal and return this. 0.0 and -0.0
    // are treated as different and force a copy.
    if (Objects.equals(this.cost, newValue)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        newValue,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link Funnel2#getRevenue() cost} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cost
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withCost(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.cost, value)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        value,
        this.revenue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a nullable value for the optional {@link Funnel2#getSpend() revenue} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for revenue
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withRevenue(@Nullable Double value) {
    @Nullable Double newValue = value;
    if (Objects.equals(this.revenue, newValue)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        newValue,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link Funnel2#getSpend() revenue} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for revenue
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withRevenue(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.revenue, value)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        value,
        this.currencyCode,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a nullable value for the optional {@link Funnel2#getCurrency() currencyCode} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for currencyCode
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withCurrencyCode(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.currencyCode, newValue)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        newValue,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link Funnel2#getCurrency() currencyCode} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for currencyCode
   * @return A modified copy of {@code this} object
   */
  public final Funnel2 withCurrencyCode(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.currencyCode, value)) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        value,
        this.roiType,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#getRoiType() roiType}.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}
   * @param value A new value for roiType
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withRoiType(RoiType value) {
    // The identity test comes first. A null argument can never match the stored non-null roiType,
    // so it always reaches requireNonNull and throws.
    if (this.roiType == value) return this;
    RoiType newValue = Objects.requireNonNull(value, "roiType");
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        newValue,
        this.mismatchedCurrencies);
  }

  /**
   * Copy the current immutable object with a value for {@link Funnel2#isPartial() mismatchedCurrencies}.
   *
   * A newly created instance with the new value is returned unless the value is equal to the old one,
   * then the old instance is returned.
   * @param mismatchedCurrencies A new value for mismatchedCurrencies
   * @return A modified copy of the {@code this} object
   */
  public final Funnel2 withMismatchedCurrencies(boolean mismatchedCurrencies) {
    // Changing only this flag yields a copy whose derived values are recomputed with the new flag
    // visible to their initializers.
    if (this.mismatchedCurrencies == mismatchedCurrencies) return this;
    return new Funnel2(
        this.impressions,
        this.clicks,
        this.conversions,
        this.qualifiedLeads,
        this.customers,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.currencyCode,
        this.roiType,
        mismatchedCurrencies);
  }

  /**
   * This instance is equal to all instances of {@code Funnel2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Funnel2
        && equalTo((Funnel2) another);
  }

  private boolean equalTo(Funnel2 another) {
    // Derived values take part too, so two instances with equal inputs are equal only if their
    // initializers gave equal results. Double-valued parts follow Double.equals, where NaN equals
    // NaN and 0.0 differs from -0.0.
    return impressions == another.impressions
        && clicks == another.clicks
        && conversions == another.conversions
        && qualifiedLeads == another.qualifiedLeads
        && customers == another.customers
        && dealsDetails.equals(another.dealsDetails)
        && Objects.equals(cost, another.cost)
        && Objects.equals(revenue, another.revenue)
        && Objects.equals(currencyCode, another.currencyCode)
        && roiType.equals(another.roiType)
        && mismatchedCurrencies == another.mismatchedCurrencies
        && deals == another.deals
        && costPerClick.equals(another.costPerClick)
        && clickThroughRate.equals(another.clickThroughRate)
        && roi.equals(another.roi)
        && costPerConversion.equals(another.costPerConversion)
        && costPerCustomer.equals(another.costPerCustomer)
        && costPerDeal.equals(another.costPerDeal)
        && conversionPrice.equals(another.conversionPrice)
        && customerPrice.equals(another.customerPrice)
        && dealPrice.equals(another.dealPrice);
  }

  /**
   * Computes a hash code from attributes: {@code impressions}, {@code clicks}, {@code conversions}, {@code qualifiedLeads}, {@code customers}, {@code dealsDetails}, {@code cost}, {@code revenue}, {@code currencyCode}, {@code roiType}, {@code mismatchedCurrencies}, {@code deals}, {@code costPerClick}, {@code clickThroughRate}, {@code roi}, {@code costPerConversion}, {@code costPerCustomer}, {@code costPerDeal}, {@code conversionPrice}, {@code customerPrice}, {@code dealPrice}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes the same fields as equalTo, which keeps equal instances at equal hashes. Overflow
    // wraps silently in int.
    int h = 31;
    // For example, with impressions = 5, Long.hashCode gives 5, and h becomes 31 * 17 + 5 = 532.
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Long.hashCode(conversions);
    h = h * 17 + Long.hashCode(qualifiedLeads);
    h = h * 17 + Long.hashCode(customers);
    h = h * 17 + dealsDetails.hashCode();
    h = h * 17 + Objects.hashCode(cost);
    h = h * 17 + Objects.hashCode(revenue);
    h = h * 17 + Objects.hashCode(currencyCode);
    h = h * 17 + roiType.hashCode();
    h = h * 17 + Boolean.hashCode(mismatchedCurrencies);
    h = h * 17 + Long.hashCode(deals);
    h = h * 17 + costPerClick.hashCode();
    h = h * 17 + clickThroughRate.hashCode();
    h = h * 17 + roi.hashCode();
    h = h * 17 + costPerConversion.hashCode();
    h = h * 17 + costPerCustomer.hashCode();
    h = h * 17 + costPerDeal.hashCode();
    h = h * 17 + conversionPrice.hashCode();
    h = h * 17 + customerPrice.hashCode();
    h = h * 17 + dealPrice.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Funnel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The printed name is "Funnel", not the class name.
    StringBuilder builder = new StringBuilder("Funnel")
        .append('{');
    builder.append("impressions=").append(impressions);
    builder.append(", ");
    builder.append("clicks=").append(clicks);
    builder.append(", ");
    builder.append("conversions=").append(conversions);
    builder.append(", ");
    builder.append("qualifiedLeads=").append(qualifiedLeads);
    builder.append(", ");
    builder.append("customers=").append(customers);
    builder.append(", ");
    builder.append("dealsDetails=").append(dealsDetails);
    // A null cost, revenue or currency is left out entirely rather than printed as null. The other
    // attributes are always printed.
    if (cost != null) {
      builder.append(", ");
      builder.append("cost=").append(cost);
    }
    if (revenue != null) {
      builder.append(", ");
      builder.append("revenue=").append(revenue);
    }
    if (currencyCode != null) {
      builder.append(", ");
      builder.append("currencyCode=").append(currencyCode);
    }
    builder.append(", ");
    builder.append("roiType=").append(roiType);
    builder.append(", ");
    builder.append("mismatchedCurrencies=").append(mismatchedCurrencies);
    builder.append(", ");
    builder.append("deals=").append(deals);
    builder.append(", ");
    builder.append("costPerClick=").append(costPerClick);
    builder.append(", ");
    builder.append("clickThroughRate=").append(clickThroughRate);
    builder.append(", ");
    builder.append("roi=").append(roi);
    builder.append(", ");
    builder.append("costPerConversion=").append(costPerConversion);
    builder.append(", ");
    builder.append("costPerCustomer=").append(costPerCustomer);
    builder.append(", ");
    builder.append("costPerDeal=").append(costPerDeal);
    builder.append(", ");
    builder.append("conversionPrice=").append(conversionPrice);
    builder.append(", ");
    builder.append("customerPrice=").append(customerPrice);
    builder.append(", ");
    builder.append("dealPrice=").append(dealPrice);
    return builder.append("}").toString();
  }

  /**
   * This is a mutable holder that Jackson fills before fromJson builds the real instance. Its
   * getters throw because nothing reads values through them.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends FunnelStats {
    /**
     * Each long count has a matching *Set flag because a primitive cannot show absence. A count
     * missing from the input leaves its builder bit set, and build() then throws.
     */
    long impressions;
    boolean impressionsSet;
    long clicks;
    boolean clicksSet;
    long conversions;
    boolean conversionsSet;
    long qualifiedLeads;
    boolean qualifiedLeadsSet;
    long customers;
    boolean customersSet;
    /**
     * Fields start as empty list or empty Optional, so an attribute absent from the input falls
     * back to the builder defaults.
     */
    List<DealDto2> dealsDetails = Collections.emptyList();
    Optional<Double> cost = Optional.empty();
    Optional<Double> revenue = Optional.empty();
    Optional<String> currencyCode = Optional.empty();
    @Nullable RoiType roiType;
    boolean mismatchedCurrencies;
    boolean mismatchedCurrenciesSet;

    @JsonProperty
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }

    @JsonProperty
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }

    @JsonProperty
    public void setConversions(long conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }

    @JsonProperty
    public void setQualifiedLeads(long qualifiedLeads) {
      this.qualifiedLeads = qualifiedLeads;
      this.qualifiedLeadsSet = true;
    }

    @JsonProperty
    public void setCustomers(long customers) {
      this.customers = customers;
      this.customersSet = true;
    }

    @JsonProperty
    public void setDealsDetails(List<DealDto2> dealsDetails) {
      this.dealsDetails = dealsDetails;
    }

    @JsonProperty
    public void setCost(Optional<Double> cost) {
      this.cost = cost;
    }

    @JsonProperty
    public void setRevenue(Optional<Double> revenue) {
      this.revenue = revenue;
    }

    @JsonProperty
    public void setCurrencyCode(Optional<String> currencyCode) {
      this.currencyCode = currencyCode;
    }

    @JsonProperty
    public void setRoiType(RoiType roiType) {
      this.roiType = roiType;
    }

    @JsonProperty
    @JsonIgnore
    public void setMismatchedCurrencies(boolean mismatchedCurrencies) {
      this.mismatchedCurrencies = mismatchedCurrencies;
      this.mismatchedCurrenciesSet = true;
    }

    @Override
    public long getLeadCount() { throw new UnsupportedOperationException(); }
    @Override
    public long getDealCount() { throw new UnsupportedOperationException(); }
    @Override
    public long getStageACount() { throw new UnsupportedOperationException(); }
    @Override
    public long getStageBCount() { throw new UnsupportedOperationException(); }
    @Override
    public long getStageCCount() { throw new UnsupportedOperationException(); }
    @Override
    public List<DealDto2> getFunnelSteps() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenue() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getSpend() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCurrency() { throw new UnsupportedOperationException(); }
    @Override
    public RoiType getRoiType() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isPartial() { throw new UnsupportedOperationException(); }
    @Override
    public long getStepCount() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenuePerDeal() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getDealsPerLead() { throw new UnsupportedOperationException(); }
    @Override
    public ChangeCalculator getRoi() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenuePerStageA() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenuePerStageC() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenuePerStep() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenueStageAAlias() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenueStageCAlias() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getRevenueStepAlias() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static Funnel2 fromJson(JsonDelegate delegate) {
    Builder builder = builder();
    if (delegate.impressionsSet) {
      builder.setImpressions(delegate.impressions);
    }
    if (delegate.clicksSet) {
      builder.setClicks(delegate.clicks);
    }
    if (delegate.conversionsSet) {
      builder.setConversions(delegate.conversions);
    }
    if (delegate.qualifiedLeadsSet) {
      builder.setQualifiedLeads(delegate.qualifiedLeads);
    }
    if (delegate.customersSet) {
      builder.setCustomers(delegate.customers);
    }
    // A null here leaves the builder's empty list. A list holding a null element throws a
    // NullPointerException in addAllDealsDetails.
    if (delegate.dealsDetails != null) {
      builder.addAllDealsDetails(delegate.dealsDetails);
    }
    // A null Optional skips the setter and leaves cost null. Optional.empty() also gives null,
    // through orElse.
    if (delegate.cost != null) {
      builder.setCost(delegate.cost);
    }
    if (delegate.revenue != null) {
      builder.setRevenue(delegate.revenue);
    }
    if (delegate.currencyCode != null) {
      builder.setCurrencyCode(delegate.currencyCode);
    }
    // If roiType is missing, setRoiType is never called and build() fails with the roiType bit
    // still set.
    if (delegate.roiType != null) {
      builder.setRoiType(delegate.roiType);
    }
    // The flag is forwarded only when the input set it. Otherwise the instance takes the
    // FunnelStats.isPartial() default, computed from the other attributes.
    if (delegate.mismatchedCurrenciesSet) {
      builder.setMismatchedCurrencies(delegate.mismatchedCurrencies);
    }
    // Throws BuildException listing every required attribute the input lacked.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FunnelStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Funnel instance
   */
  public static Funnel2 of(FunnelStats instance) {
    // An existing Funnel2 is already immutable, so it is returned as the same instance. Any other
    // FunnelStats is read through all its getters into a new builder, and build() fails if any
    // required getter throws.
    if (instance instanceof Funnel2) {
      return (Funnel2) instance;
    }
    return builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Funnel2 Funnel}.
   * <pre>
   * Funnel2.builder()
   *    .setImpressions(long) // required {@link Funnel2#getLeadCount() impressions}
   *    .setClicks(long) // required {@link Funnel2#getDealCount() clicks}
   *    .setConversions(long) // required {@link Funnel2#getStageACount() conversions}
   *    .setQualifiedLeads(long) // required {@link Funnel2#getStageBCount() qualifiedLeads}
   *    .setCustomers(long) // required {@link Funnel2#getStageCCount() customers}
   *    .addDealsDetail|addDealsDetails(com.hubspot.content.DealDto2) // {@link Funnel2#getFunnelSteps() dealsDetails} elements
   *    .setCost(Double) // optional {@link Funnel2#getRevenue() cost}
   *    .setRevenue(Double) // optional {@link Funnel2#getSpend() revenue}
   *    .setCurrencyCode(String) // optional {@link Funnel2#getCurrency() currencyCode}
   *    .setRoiType(com.hubspot.content.RoiType) // required {@link Funnel2#getRoiType() roiType}
   *    .setMismatchedCurrencies(boolean) // optional {@link Funnel2#isPartial() mismatchedCurrencies}
   *    .build();
   * </pre>
   * @return A new Funnel builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Funnel2 Funnel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long IMPRESSIONS_BIT = 0x1L;
    private static final long CLICKS_BIT = 0x2L;
    private static final long CONVERSIONS_BIT = 0x4L;
    private static final long QUALIFIED_LEADS_BIT = 0x8L;
    private static final long CUSTOMERS_BIT = 0x10L;
    private static final long ROI_TYPE_BIT = 0x20L;

    /**
     * One bit per required attribute, 0x1 through 0x20, so 0x3f means none set yet. For example,
     * after setImpressions and setClicks, 0x3f & ~0x1 & ~0x2 = 0x3c. build() then reports
     * conversions, qualifiedLeads, customers and roiType.
     */
    private long initBits = 0x3fL;

    /**
     * Tracks optional attributes that have defaults. Its bits are kept in a separate word from
     * initBits, so MISMATCHED_CURRENCIES_BIT may reuse the value 0x1.
     */
    private long optBits;

    private static final long MISMATCHED_CURRENCIES_BIT = 0x1L;

    private long impressions;
    private long clicks;
    private long conversions;
    private long qualifiedLeads;
    private long customers;
    private List<DealDto2> dealsDetails = new ArrayList<DealDto2>();
    @Nullable
    private Double cost;
    @Nullable
    private Double revenue;
    @Nullable
    private String currencyCode;
    @Nullable
    private RoiType roiType;
    private boolean mismatchedCurrencies;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FunnelStats} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FunnelStats instance) {
      // Absent optionals on the source leave the builder's current values alone. Deal details are
      // appended to whatever the builder already holds, not replaced.
      Objects.requireNonNull(instance, "instance");
      setImpressions(instance.getLeadCount());
      setClicks(instance.getDealCount());
      setConversions(instance.getStageACount());
      setQualifiedLeads(instance.getStageBCount());
      setCustomers(instance.getStageCCount());
      addAllDealsDetails(instance.getFunnelSteps());
      Optional<Double> costOptional = instance.getRevenue();
      if (costOptional.isPresent()) {
        setCost(costOptional);
      }
      Optional<Double> revenueOptional = instance.getSpend();
      if (revenueOptional.isPresent()) {
        setRevenue(revenueOptional);
      }
      Optional<String> currencyCodeOptional = instance.getCurrency();
      if (currencyCodeOptional.isPresent()) {
        setCurrencyCode(currencyCodeOptional);
      }
      setRoiType(instance.getRoiType());
      // isPartial() is copied as an explicit value. The built instance therefore keeps the
      // source's flag and never recomputes it from its own attributes.
      setMismatchedCurrencies(instance.isPartial());
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getLeadCount() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getDealCount() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setClicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~CLICKS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getStageACount() conversions} attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConversions(long conversions) {
      this.conversions = conversions;
      initBits &= ~CONVERSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getStageBCount() qualifiedLeads} attribute.
     * @param qualifiedLeads The value for qualifiedLeads 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQualifiedLeads(long qualifiedLeads) {
      this.qualifiedLeads = qualifiedLeads;
      initBits &= ~QUALIFIED_LEADS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getStageCCount() customers} attribute.
     * @param customers The value for customers 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCustomers(long customers) {
      this.customers = customers;
      initBits &= ~CUSTOMERS_BIT;
      return this;
    }

    /**
     * Adds one element to {@link FunnelStats#getFunnelSteps() dealsDetails} list.
     * @param element A dealsDetails element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetail(DealDto2 element) {
      // Null elements are rejected at the time they are added, so build() never sees a null deal.
      this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      return this;
    }

    /**
     * Adds elements to {@link FunnelStats#getFunnelSteps() dealsDetails} list.
     * @param elements An array of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetails(DealDto2... elements) {
      for (DealDto2 element : elements) {
        this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link FunnelStats#getFunnelSteps() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDealsDetails(Iterable<? extends DealDto2> elements) {
      // Clearing and refilling keeps the same ArrayList. Any earlier built instance is unaffected
      // because build() clones it.
      this.dealsDetails.clear();
      return addAllDealsDetails(elements);
    }

    /**
     * Adds elements to {@link FunnelStats#getFunnelSteps() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllDealsDetails(Iterable<? extends DealDto2> elements) {
      for (DealDto2 element : elements) {
        this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getRevenue() cost} to cost.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCost(@Nullable Double cost) {
      this.cost = cost;
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getRevenue() cost} to cost.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCost(Optional<Double> cost) {
      this.cost = cost.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getSpend() revenue} to revenue.
     * @param revenue The value for revenue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRevenue(@Nullable Double revenue) {
      this.revenue = revenue;
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getSpend() revenue} to revenue.
     * @param revenue The value for revenue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRevenue(Optional<Double> revenue) {
      this.revenue = revenue.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getCurrency() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCurrencyCode(@Nullable String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    /**
     * Initializes the optional value {@link FunnelStats#getCurrency() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCurrencyCode(Optional<String> currencyCode) {
      this.currencyCode = currencyCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#getRoiType() roiType} attribute.
     * @param roiType The value for roiType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRoiType(RoiType roiType) {
      // A null roiType throws here and leaves the required bit set.
      this.roiType = Objects.requireNonNull(roiType, "roiType");
      initBits &= ~ROI_TYPE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link FunnelStats#isPartial() mismatchedCurrencies} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FunnelStats#isPartial() mismatchedCurrencies}.</em>
     * @param mismatchedCurrencies The value for mismatchedCurrencies 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMismatchedCurrencies(boolean mismatchedCurrencies) {
      this.mismatchedCurrencies = mismatchedCurrencies;
      // Setting the bit, not the value, is what makes the constructor skip the initializer.
      // Setting false explicitly still overrides a default of true.
      optBits |= MISMATCHED_CURRENCIES_BIT;
      return this;
    }

    /**
     * Builds a new {@link Funnel2 Funnel}.
     * @return An immutable instance of Funnel
     * @throws BuildException if a required attribute was not initialized
     */
    public Funnel2 build() throws BuildException {
      // The check runs before the constructor, so the derived-value initializers never see a
      // partly filled builder.
      checkRequiredAttributes();
      return new Funnel2(this);
    }

    private boolean isMismatchedCurrenciesSet() {
      return (optBits & MISMATCHED_CURRENCIES_BIT) != 0;
    }

    private boolean isImpressionsSet() {
      return (initBits & IMPRESSIONS_BIT) == 0;
    }

    private boolean isClicksSet() {
      return (initBits & CLICKS_BIT) == 0;
    }

    private boolean isConversionsSet() {
      return (initBits & CONVERSIONS_BIT) == 0;
    }

    private boolean isQualifiedLeadsSet() {
      return (initBits & QUALIFIED_LEADS_BIT) == 0;
    }

    private boolean isCustomersSet() {
      return (initBits & CUSTOMERS_BIT) == 0;
    }

    private boolean isRoiTypeSet() {
      return (initBits & ROI_TYPE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means some required setter was never called. Zero is a legal value for
      // every count, so a set-flag is the only way to tell "unset" apart from "set to 0".
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isImpressionsSet()) attributes.add("impressions");
      if (!isClicksSet()) attributes.add("clicks");
      if (!isConversionsSet()) attributes.add("conversions");
      if (!isQualifiedLeadsSet()) attributes.add("qualifiedLeads");
      if (!isCustomersSet()) attributes.add("customers");
      if (!isRoiTypeSet()) attributes.add("roiType");
      return "Cannot build Funnel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Nulls are checked per element. With skipNulls they are dropped before checkNulls can reject
   * them. Callers in this class pass (true, false), so any null throws.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection short-cuts to the shared immutable empty list without iterating. Other
      // iterables are always walked because their size is unknown.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With clone = false the returned view wraps the given list itself. The caller must then hold no
   * other reference that could still change it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // Small sizes use the JDK's compact immutable lists. The element is taken out, so the source
    // list is not kept alive.
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming drops the spare capacity of the list that the wrapper will keep for the life of
        // the instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
