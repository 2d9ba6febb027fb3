/*
 * Pairs a money amount kept as text with its currency.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class Price {
  private final String currencyAmount;
  private final Currency2 currency;
  
  /**
   * Formats to two decimals using String.format's rounding and default locale: 3.456 gives "3.46".
   */
  public static Price of(BigDecimal amount, Currency2 currency2) {
    String amountString = String.format("%.2f", amount);
    return new Price(amountString, currency2);
  }
  
  @JsonCreator
  public Price(
          @JsonProperty("currencyAmount") String currencyAmount,
          @JsonProperty("currency") Currency2 currency
  ) {
    this.currencyAmount = currencyAmount;
    this.currency = currency;
  }
  
  public String getCurrencyAmount() { return this.currencyAmount; }
  
  public Currency2 getCurrency() { return this.currency; }

  /**
   * Stores "0.0", so its text differs from that of of(BigDecimal.ZERO, c), which gives "0.00".
   */
  public static Price zero(Currency2 currency) {
    return new Price("0.0", currency);
  }
}
