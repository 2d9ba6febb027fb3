/*
 * Converts a budget between an immutable template and the AdWords Budget, filling defaults for
 * unset fields. It also reads an API Budget back into a DailyBudgetView, taking the amount out of
 * micros.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.Budget;
import com.google.api.ads.adwords.axis.v201607.cm.Money;

import java.time.LocalDateTime;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class BudgetTemplate {
  public abstract Optional<DeliveryMethod> getDeliveryMethod();

  public abstract double getAmount();

  public abstract Optional<Long> getId();

  public abstract Optional<String> getName();

  public abstract Optional<Boolean> isExplicitlyShared();

  /**
   * Lazy, so the Budget is built on the first call and cached. The default name's timestamp is
   * therefore fixed at that first call. Other defaults are STANDARD delivery and not shared.
   */
  @Value.Lazy
  public Budget toBudget() {
    final Budget budget = new Budget();

    final Money money = new Money();
    money.setMicroAmount(AdWordsUtils.toMicros(getAmount()));
    budget.setAmount(money);

    budget.setDeliveryMethod(getDeliveryMethod()
        .orElse(DeliveryMethod.STANDARD).toDeliveryMethod());

    budget.setName(getName().orElse(
        "Acme AdWords Budget: " + LocalDateTime.now().toString()
    ));

    budget.setIsExplicitlyShared(isExplicitlyShared().orElse(false));

    return budget;
  }

  /**
   * Expects the budget to carry an amount, since its micro value is read from it directly.
   */
  public static DailyBudgetView fromBudget(Budget budget) {
    return DailyBudgetView.builder()
        .setId(budget.getBudgetId())
        .setBudget(AdWordsUtils.fromMicros(budget.getAmount().getMicroAmount()))
        .setDeliveryMethod(DeliveryMethod.fromDeliveryMethod(budget.getDeliveryMethod()))
        .setName(budget.getName())
        .build();
  }
}
