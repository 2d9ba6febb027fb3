package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.Optional;

/**
 * This class supports representing a computed currency value that has a currency. The value
 * and currency are enclosed so that unequal computations with different currencies are not allowed.
 *
 */
public class CurrencyAmount {

  /**
   * Zero carries no currency, so it can be added to an amount in any currency. An amount made with
   * of(0.0, currency) is not equal to this, because equals also compares currency.
   */
  public static CurrencyAmount ZERO = new CurrencyAmount(0.0, Optional.empty());

  private final double value;
  private final Optional<String> currency;

  public static CurrencyAmount of(double value, String currency) {
    return new CurrencyAmount(value, Optional.of(currency));
  }

  private CurrencyAmount(double value, Optional<String> currency) {
    this.value = value;
    this.currency = currency;
  }

  public double getValue() {
    return value;
  }

  public Optional<String> getCurrency() {
    return currency;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value, currency);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CurrencyAmount other = (CurrencyAmount) obj;
    return this.value == other.value && Objects.equal(currency, other.currency);
  }

  /**
   * Attempt to create an optional CurrencyAmount from two optional parameters.
   */
  public static Optional<CurrencyAmount> ofOptionals(Optional<Double> amount, Optional<String> currency) {
    // An absent amount gives empty even when the currency is known. A nonzero amount with no
    // currency also gives empty.
    if (!amount.isPresent()) {
      return Optional.empty();
    }

    // zero is zero, ignore whether we know the currency
    if (amount.get() == 0.0) {
      return Optional.of(CurrencyAmount.ZERO);
    }

    if (!currency.isPresent()) {
      return Optional.empty();
    }

    return Optional.of(CurrencyAmount.of(amount.get(), currency.get()));
  }

  /**
   * Attempt to sum the two optional currency amounts. If either of the two is empty, empty. If the two's currency
   * values do not match, empty. If all pass, add the two.
   */
  public static Optional<CurrencyAmount> sum(Optional<CurrencyAmount> left, Optional<CurrencyAmount> right) {
    if (!left.isPresent() || !right.isPresent()) {
      return Optional.empty();
    }

    // Slightly subtle but since zero additions have no effect, we can return values for zero currency values
    // linked to differing currencies, and only fail if we actually attempt a real (nonzero) value, which results in
    // a reasonable state
    if (left.get().equals(ZERO)) {
      return right;
    } else if (right.get().equals(ZERO)) {
      return left;
    }

    // For example, 5 USD plus 3 EUR gives empty, while 5 USD plus 3 USD gives 8 USD.
    if (!left.get().getCurrency().isPresent() || !right.get().getCurrency().isPresent()) {
      return Optional.empty();
    }

    if (!left.get().getCurrency().equals(right.get().getCurrency())) {
      return Optional.empty();
    }

    // Amounts that cancel out, such as 5 USD plus -5 USD, collapse to ZERO and drop the currency.
    double total = left.get().getValue() + right.get().getValue();

    // Zero total doesn't have a currency
    if (total == 0.0) {
      return Optional.of(ZERO);
    }

    return Optional.of(CurrencyAmount.of(total, left.get().getCurrency().get()));
  }
}
