/*
 * Maps a portal id to its configured currency and caches the result per portal, with a cap of
 * 10000 entries that expire ten minutes after being written. On a miss, loadCurrency runs and
 * falls back to US dollars, so a portal with no usable setting is cached as USD for that period.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.Cache;
import com.hubspot.content.SettingsProtos.Setting;

import java.util.Currency;
import java.util.concurrent.TimeUnit;

@Singleton
public class CurrencyCache {
  private static final String CURRENCY_PROPERTY = "contacts:currency_type";
  private static final Currency USD = Currency.getInstance("USD");
  private final TimezoneSettingsService propertyStore;
  private final Cache<Integer, Currency> currencyCache;

  @Inject
  public CurrencyCache(TimezoneSettingsService propertyStore,
                       GuavaCacheFactory cacheFactory) {
    this.propertyStore = propertyStore;
    this.currencyCache = cacheFactory.newBuilder("propertyformatter.currencycache")
        .maximumSize(10000)
        .expireAfterWrite(10, TimeUnit.MINUTES)
        .recordStats()
        .build();
  }

  public Currency getCurrency(int portalId) {
    try {
      // Any exception thrown while loading is rethrown unchecked through Throwables.propagate.
      return currencyCache.get(portalId, () -> loadCurrency(portalId));
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  private Currency loadCurrency(int portalId) {
    // Only the first setting present is read; a value that Currency.getInstance rejects, such as a
    // non-ISO code, also yields USD.
    for (Setting setting : propertyStore.findSetting(portalId, CURRENCY_PROPERTY).asSet()) {
      try {
        return Currency.getInstance(setting.getValue());
      } catch (Exception ignored) {
        return USD;
      }
    }
    return USD;
  }
}
