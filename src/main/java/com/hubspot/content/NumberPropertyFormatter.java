/*
 * Formats number-typed property values according to the portal's locale, controlled by per-portal
 * feature gates. A currency property is formatted with the portal's currency when the currency
 * gate is on. Any other number is reformatted only when the number gate is on. Blank values,
 * unknown properties and gated-off portals pass through unchanged.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class NumberPropertyFormatter implements PropertyFormatStep {

    private static final Logger LOGGER = LoggerFactory.getLogger(NumberPropertyFormatter.class);

    /**
     * Gate pair for currency formatting; the disable key overrides the enable key.
     */
    private static final String NUMBERS_FORMAT_KEY = "cos_render_numbers_format";
    private static final String NUMBERS_FORMAT_DISABLED_KEY = "cos_render_numbers_format_disabled";

    /**
     * Gate pair for plain number formatting; the disable key overrides the enable key.
     */
    private static final String ACTUAL_NUMBERS_FORMAT_KEY = "cos_render_actual_numbers_format";
    private static final String ACTUAL_NUMBERS_FORMAT_DISABLED_KEY = "cos_render_actual_numbers_format_disabled";

    private final CurrencyCache currencies;
    private final GateCheckerProxy features;

    @Inject
    public NumberPropertyFormatter(CurrencyCache currencies, GateCheckerProxy features) {
        this.currencies = currencies;
        this.features = features;
    }

    @Override
    public PropertyValue apply(PropertyValue prop, PropertyFormatContext ctx) {
        // Both gate pairs are read before the property lookup, so all four gate checks run even
        // for properties that are then returned unchanged.
        boolean useNewNumberFormat =
                features.hasValue(ACTUAL_NUMBERS_FORMAT_KEY, ctx.getPortalId()) &&
                !features.hasValue(ACTUAL_NUMBERS_FORMAT_DISABLED_KEY, ctx.getPortalId());

        boolean useNewCurrencyFormat =
                features.hasValue(NUMBERS_FORMAT_KEY, ctx.getPortalId()) &&
                !features.hasValue(NUMBERS_FORMAT_DISABLED_KEY, ctx.getPortalId());

        ContactProperty2 property = ctx.getProperties().get(prop.getName());
        // Unknown properties and null, empty or whitespace-only values return here, before any
        // parsing.
        if (property == null || isBlank(prop.getValue())) {
            return prop;
        }

        // Currency properties take the currency path only while its gate is on; with that gate
        // off, they fall through to the plain number path.
        if (property.getCurrency() && useNewCurrencyFormat) {
            return formatCurrency(prop, ctx);
        }

        if (useNewNumberFormat) {
            return formatNumber(prop, ctx);
        }

        return prop;
    }

    private PropertyValue formatNumber(PropertyValue prop, PropertyFormatContext ctx) {
        // With parseBigDecimal on, the exact digits are kept, so the scale check below can tell
        // whole numbers from decimals.
        DecimalFormat parser = (DecimalFormat) DecimalFormat.getInstance(ctx.getLocale());
        parser.setParseBigDecimal(true);

        NumberFormat nf = NumberFormat.getNumberInstance(ctx.getLocale());

        String value = prop.getValue();
        try {
            BigDecimal numberValue = (BigDecimal) parser.parseObject(value);
            // Scale 0 means there are no fractional digits; for example, "1234" in the US locale
            // prints "1,234". longValueExact throws ArithmeticException beyond the long range, and
            // the catch below keeps the raw text.
            if (numberValue.scale() == 0) {
                value = nf.format(numberValue.longValueExact());
            } else {
                // Decimals go through double and the default fraction limit of three digits, so
                // "3.14159" prints "3.142" in the US locale.
                value = nf.format(numberValue.doubleValue());
            }
        } catch (Exception e) {
            LOGGER.error("Could not parse/format number: '{}'. Continuing without formatting.", value, e);
        }

        // A new message is built even when formatting failed and the text is unchanged.
        return prop.toBuilder().setValue(value).build();
    }

    private PropertyValue formatCurrency(PropertyValue prop, PropertyFormatContext ctx) {
        DecimalFormat parser = (DecimalFormat) DecimalFormat.getInstance(ctx.getLocale());
        parser.setParseBigDecimal(true);

        NumberFormat nf = NumberFormat.getCurrencyInstance(ctx.getLocale());
        nf.setCurrency(currencies.getCurrency(ctx.getPortalId()));

        String value = prop.getValue();
        try {
            BigDecimal numberValue = (BigDecimal) parser.parseObject(value);
            // For example, "1234.5" in the US locale with USD prints "$1,234.50".
            value = nf.format(numberValue.doubleValue());
        } catch (Exception e) {
            LOGGER.error("Could not parse/format number: '{}'. Continuing without formatting.", value, e);
        }

        return prop.toBuilder().setValue(value).build();
    }

    private static boolean isBlank(String text) {
        return Strings.isNullOrEmpty(text) || CharMatcher.WHITESPACE.matchesAllOf(text);
    }
}
