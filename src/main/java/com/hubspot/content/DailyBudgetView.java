/*
 * Holds an immutable daily budget: an amount plus an optional delivery method, id, name and shared
 * flag. Instances change through withers or a builder, and the conversion to the AdWords Budget
 * type is computed once and cached. JSON goes into the nested mutable carrier, then through
 * fromMutable to the builder, whose build refuses to finish unless budget was set. Optional
 * attributes are stored as nullable fields and wrapped in Optional on read. The withers construct
 * new instances directly, with no further check.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.ads.adwords.axis.v201607.cm.Budget;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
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
public final class DailyBudgetView extends BudgetTemplate {

  /**
   * Each Optional getter wraps a nullable field, so an absent value comes back as Optional.empty()
   * rather than null.
   */
  @Override
  @JsonProperty
  public Optional<DeliveryMethod> getDeliveryMethod() {
    return Optional.ofNullable(deliveryMethod);
  }

  /**
   * Exposes the budget field under the template's amount accessor, which copyFrom reads back.
   */
  @Override
  @JsonProperty
  public double getAmount() {
    return budget;
  }

  @Override
  @JsonProperty
  public Optional<Long> getId() {
    return Optional.ofNullable(id);
  }

  @Override
  @JsonProperty
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  @Override
  @JsonProperty
  public Optional<Boolean> isExplicitlyShared() {
    return Optional.ofNullable(shared);
  }

  /**
   * Returns this when the delivery method is equal; otherwise returns a new instance with only
   * that field changed. The other withers follow the same pattern.
   */
  public final DailyBudgetView withDeliveryMethod(@Nullable DeliveryMethod deliveryMethod) {
    if (Objects.equals(this.deliveryMethod, deliveryMethod)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
  }

  /**
   * An empty Optional stands for null, so clearing an already-null delivery method returns this.
   */
  public final DailyBudgetView withDeliveryMethodOptional(Optional<DeliveryMethod> deliveryMethod) {
    DeliveryMethod deliveryMethodNullable = deliveryMethod.orElse(null);
    if (Objects.equals(this.deliveryMethod, deliveryMethodNullable)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethodNullable, budget, id, name, shared);
  }

  /**
   * Compares bit patterns rather than using ==. As a result, NaN matches NaN and returns this,
   * while 0.0 against -0.0 counts as a change and yields a new instance.
   */
  public final DailyBudgetView withBudget(double budget) {
    if (Double.doubleToLongBits(this.budget) == Double.doubleToLongBits(budget)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
  }

  public final DailyBudgetView withId(@Nullable Long id) {
    if (Objects.equals(this.id, id)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
  }

  public final DailyBudgetView withIdOptional(Optional<Long> id) {
    Long idNullable = id.orElse(null);
    if (Objects.equals(this.id, idNullable)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, idNullable, name, shared);
  }

  public final DailyBudgetView withName(@Nullable String name) {
    if (Objects.equals(this.name, name)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
  }

  public final DailyBudgetView withNameOptional(Optional<String> name) {
    String nameNullable = name.orElse(null);
    if (Objects.equals(this.name, nameNullable)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, nameNullable, shared);
  }

  public final DailyBudgetView withShared(@Nullable Boolean shared) {
    if (Objects.equals(this.shared, shared)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
  }

  public final DailyBudgetView withSharedOptional(Optional<Boolean> shared) {
    Boolean sharedNullable = shared.orElse(null);
    if (Objects.equals(this.shared, sharedNullable)) {
      return this;
    }
    return new DailyBudgetView(deliveryMethod, budget, id, name, sharedNullable);
  }

  /**
   * Carrier for JSON input only. Fields are reached only through the annotated setters, every
   * getter and toBudget throw, and fromMutable turns the carrier into a real view.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableDailyBudgetView extends BudgetTemplate {
    Optional<DeliveryMethod> deliveryMethod = Optional.empty();
    double budget;
    /**
     * Records whether JSON supplied budget, because a primitive double cannot show absence.
     */
    boolean budgetSet;
    Optional<Long> id = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<Boolean> shared = Optional.empty();

    @JsonProperty
    public void setDeliveryMethod(Optional<DeliveryMethod> deliveryMethod) { this.deliveryMethod = deliveryMethod; }
    @JsonProperty
    public void setBudget(double budget) { this.budget = budget; budgetSet = true; }
    @JsonProperty
    public void setId(Optional<Long> id) { this.id = id; }
    @JsonProperty
    public void setName(Optional<String> name) { this.name = name; }
    @JsonProperty
    public void setShared(Optional<Boolean> shared) { this.shared = shared; }

    @Override public Optional<DeliveryMethod> getDeliveryMethod() { throw new UnsupportedOperationException(); }
    @Override public double getAmount() { throw new UnsupportedOperationException(); }
    @Override public Optional<Long> getId() { throw new UnsupportedOperationException(); }
    @Override public Optional<String> getName() { throw new UnsupportedOperationException(); }
    @Override public Optional<Boolean> isExplicitlyShared() { throw new UnsupportedOperationException(); }

    @Override public Budget toBudget() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static DailyBudgetView fromMutable(MutableDailyBudgetView mutable) {
    DailyBudgetViewBuilder builder = DailyBudgetView.builder();
    if (mutable.deliveryMethod != null) {
      builder.setDeliveryMethod(mutable.deliveryMethod);
    }
    if (mutable.budgetSet) {
      builder.setBudget(mutable.budget);
    }
    if (mutable.id != null) {
      builder.setId(mutable.id);
    }
    if (mutable.name != null) {
      builder.setName(mutable.name);
    }
    if (mutable.shared != null) {
      builder.setShared(mutable.shared);
    }
    return builder.build();
  }

  @Nullable
  private final DeliveryMethod deliveryMethod;
  private final double budget;
  @Nullable
  private final Long id;
  @Nullable
  private final String name;
  @Nullable
  private final Boolean shared;

  /**
   * Equal only to another DailyBudgetView with the same five fields. Budget is compared by bit
   * pattern, matching withBudget and hashCode.
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DailyBudgetView && equalTo((DailyBudgetView) another);
  }

  private boolean equalTo(DailyBudgetView another) {
    return Objects.equals(deliveryMethod, another.deliveryMethod)
        && Double.doubleToLongBits(budget) == Double.doubleToLongBits(another.budget)
        && Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(shared, another.shared);
  }

  @Override
  public int hashCode() {
    // Seeds with 31 and folds in each field with multiplier 17. Double.hashCode derives from the
    // same bit pattern that equalTo compares, so equal instances always hash alike.
    int h = 31;
    h = h * 17 + Objects.hashCode(deliveryMethod);
    h = h * 17 + Double.hashCode(budget);
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(shared);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DailyBudgetView{");
    if (deliveryMethod != null) {
      sb.append("deliveryMethod=").append(deliveryMethod);
    }
    // DailyBudgetView{ is 16 characters, so a longer buffer means deliveryMethod was written.
    // Budget is always printed, so later fields always need a separator, as in
    // DailyBudgetView{budget=5.0, id=7}.
    if (sb.length() > 16) sb.append(", ");
    sb.append("budget=").append(budget);
    if (id != null) {
      sb.append(", ");
      sb.append("id=").append(id);
    }
    if (name != null) {
      sb.append(", ");
      sb.append("name=").append(name);
    }
    if (shared != null) {
      sb.append(", ");
      sb.append("isShared=").append(shared);
    }
    return sb.append("}").toString();
  }

  private static final long initBit = 1L;

  /**
   * Bit 0 records that cachedAdWordsBudget is filled. The volatile write after the assignment
   * publishes the cached Budget to threads that test the bit.
   */
  private volatile long cachedBits;
  private Budget cachedAdWordsBudget;

  @Override
  public Budget toBudget() {
    // Double-checked lazy conversion: only the first caller under the lock runs the template's
    // toBudget. A null result throws NullPointerException without setting the bit, so a later call
    // tries again.
    if ((this.cachedBits & initBit) == 0) {
      synchronized (this) {
        if ((this.cachedBits & initBit) == 0) {
          this.cachedAdWordsBudget = Objects.requireNonNull(super.toBudget(), "toAdWordEntity");
          this.cachedBits |= initBit;
        }
      }
    }
    return this.cachedAdWordsBudget;
  }

  /**
   * Returns the argument itself when it is already a view. Otherwise copyFrom always sets budget,
   * so the build here passes the required check.
   */
  public static DailyBudgetView from(BudgetTemplate instance) {
    if (instance instanceof DailyBudgetView) {
      return (DailyBudgetView) instance;
    }
    return DailyBudgetView.builder()
        .copyFrom(instance)
        .build();
  }

  public static DailyBudgetViewBuilder builder() {
    return new DailyBudgetViewBuilder();
  }

  @NotThreadSafe
  public static final class DailyBudgetViewBuilder {
    private static final long initBit = 0x1L;

    /**
     * Starts with the budget bit set, meaning missing. setBudget clears it, and build refuses
     * while any bit remains, which is the reverse of the flag sense in CustomParameterViewBuilder.
     */
    private long initFlags = 0x1L;
    @Nullable
    private DeliveryMethod deliveryMethod;
    private double budget;
    @Nullable
    private Long id;
    @Nullable
    private String name;
    @Nullable
    private Boolean shared;

    private DailyBudgetViewBuilder() { }

    /**
     * Copies optional attributes only when present, leaving earlier builder values in place for
     * absent ones. It always copies the amount, which clears the missing-budget bit.
     */
    public final DailyBudgetViewBuilder copyFrom(BudgetTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<DeliveryMethod> deliveryMethodOptional = instance.getDeliveryMethod();
      if (deliveryMethodOptional.isPresent()) {
        setDeliveryMethod(deliveryMethodOptional);
      }
      setBudget(instance.getAmount());
      Optional<Long> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        setId(idOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        setName(nameOptional);
      }
      Optional<Boolean> sharedOptional = instance.isExplicitlyShared();
      if (sharedOptional.isPresent()) {
        setShared(sharedOptional);
      }
      return this;
    }

    public final DailyBudgetViewBuilder setDeliveryMethod(@Nullable DeliveryMethod deliveryMethod) {
      this.deliveryMethod = deliveryMethod;
      return this;
    }

    public final DailyBudgetViewBuilder setDeliveryMethod(Optional<DeliveryMethod> deliveryMethod) {
      this.deliveryMethod = deliveryMethod.orElse(null);
      return this;
    }

    /**
     * Clearing the bit is what satisfies checkRequiredAttributes; any value, including 0.0 or NaN,
     * counts as set.
     */
    public final DailyBudgetViewBuilder setBudget(double budget) {
      this.budget = budget;
      initFlags &= ~initBit;
      return this;
    }

    public final DailyBudgetViewBuilder setId(@Nullable Long id) {
      this.id = id;
      return this;
    }

    public final DailyBudgetViewBuilder setId(Optional<Long> id) {
      this.id = id.orElse(null);
      return this;
    }

    public final DailyBudgetViewBuilder setName(@Nullable String name) {
      this.name = name;
      return this;
    }

    public final DailyBudgetViewBuilder setName(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    public final DailyBudgetViewBuilder setShared(@Nullable Boolean shared) {
      this.shared = shared;
      return this;
    }

    public final DailyBudgetViewBuilder setShared(Optional<Boolean> shared) {
      this.shared = shared.orElse(null);
      return this;
    }

    /**
     * Fails before construction when budget was never set; for example,
     * builder().setName("x").build() throws with a message ending in [budget].
     */
    public DailyBudgetView build() throws BuilderException {
      checkRequiredAttributes();
      return new DailyBudgetView(deliveryMethod, budget, id, name, shared);
    }

    private boolean isBudgetSet() {
      return (initFlags & 0x1L) == 0;
    }
    /**
     * Any bit left in initFlags means a required attribute is missing, and budget is the only
     * attribute tracked.
     */
    private void checkRequiredAttributes() throws BuilderException {
      if (initFlags != 0) {
        throw new BuilderException(formatRequiredAttributesMessage());
      }
    }
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isBudgetSet()) attributes.add("budget");
      return "Cannot build DailyBudgetView, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Used by build and by every wither; stores the values as given, without checks.
   */
  private DailyBudgetView(
      @Nullable DeliveryMethod deliveryMethod,
      double budget,
      @Nullable Long id,
      @Nullable String name,
      @Nullable Boolean shared) {
    this.deliveryMethod = deliveryMethod;
    this.budget = budget;
    this.id = id;
    this.name = name;
    this.shared = shared;
  }
}
