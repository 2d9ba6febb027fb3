package com.hubspot.content;

import java.util.Currency;

public class MoneyUtil {

  /**
   * The default currency (US Dollars)
   */
  public static final Currency DEFAULT_CURRENCY = Currency.getInstance("USD");

  /**
   * Dividing by 10_000 then 100 gives dollars rounded to cents. For example, 1_234_567 gives
   * round(123.4567) = 123, which is 1.23.
   */
  public static double toDollars(long micros) {
    // Divide by 10000 and round to keep 2 exact decimal places,
    // then divide by 100 to get the double
    return Math.round(micros / 10_000d) / 100d;
  }


}
