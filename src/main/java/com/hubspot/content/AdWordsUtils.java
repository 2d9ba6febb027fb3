/*
 * Parses and formats AdWords values: money arrives as micros, counts and percents as locale text,
 * and timestamps as "yyyyMMdd HHmmss VV" text, with null, "" or "--" meaning no value. One
 * presence check, isPresentValue, guards the parsers, so absent input becomes 0, "--" or an empty
 * Optional instead of a parse error. The bid helpers build and read CpcBid entries inside bid
 * arrays. ApiException faults are mapped to specific exception subclasses by matching substrings
 * of each error string.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupServiceErrorReason;
import com.google.api.ads.adwords.axis.v201607.cm.ApiError;
import com.google.api.ads.adwords.axis.v201607.cm.ApiException;
import com.google.api.ads.adwords.axis.v201607.cm.AuthorizationErrorReason;
import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyConfiguration;
import com.google.api.ads.adwords.axis.v201607.cm.Bids;
import com.google.api.ads.adwords.axis.v201607.cm.CpcBid;
import com.google.api.ads.adwords.axis.v201607.cm.Money;
import com.google.api.ads.adwords.axis.v201607.cm.OfflineConversionErrorReason;
import com.google.api.ads.adwords.axis.v201607.cm.OperationAccessDeniedReason;
import com.google.api.ads.adwords.axis.v201607.cm.RateExceededErrorReason;
import com.google.api.ads.adwords.axis.v201607.mcm.CustomerErrorReason;
import com.google.api.ads.adwords.lib.selectorfields.EntityField;
import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Longs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AdWords misc utils methods
 */
public class AdWordsUtils {

  private static final Logger LOG = LoggerFactory.getLogger(AdWordsUtils.class);

  private static final DateTimeFormatter TIME_FORMAT =
      DateTimeFormatter.ofPattern("yyyyMMdd HHmmss VV");

  public static final String CPC_BID_TYPE = "CpcBid";

  private static long MICROS_PER_UNIT = 1000000L;

  /**
   * NumberFormat instances are not thread-safe, so each thread gets its own US-locale copy, where
   * "," groups digits and "." marks decimals.
   */
  private static final ThreadLocal<NumberFormat> NUMBER_FORMAT = ThreadLocal.withInitial(
      () -> NumberFormat.getNumberInstance(Locale.US)
  );

  private static final String EMPTY_MARKER = "--";
  private static final String AUTO = "auto";
  /**
   * Matches an automatic bid followed by its amount, such as "auto: 1500000".
   */
  private static final String AUTO_PATTERN = AUTO + ": \\d+(\\.\\d)?";

  /**
   * Convert a primary unit to micro units
   */
  public static long toMicros(double amount) {
    // The product is rounded to the nearest micro. For example, 1.25 becomes
    // 1250000.
    return Math.round(amount * MICROS_PER_UNIT);
  }

  /**
   * Convert micro units to primary units
   */
  public static double fromMicros(long micros) {
    // Example: 2500000 micros becomes 2.5.
    return (double) micros / MICROS_PER_UNIT;
  }

  /**
   * Parses text like "12.5%" into 0.125; absent input yields 0.0, and unparseable text is rethrown
   * unchecked.
   */
  public static double parsePercent(String value) {
    if (isPresentValue(value)) {
      try {
        return new DecimalFormat("###.##%")
            .parse(CharMatcher.WHITESPACE.trimFrom(value))
            .doubleValue();
      } catch (ParseException e) {
        Throwables.propagate(e);
      }
    }
    return 0.0;
  }

  public static Number parseNumber(String value) {
    if (isPresentValue(value)) {
      try {
        // Returns a Long for integral text and a Double otherwise, so "1,234" gives 1234 and
        // "1,234.5" gives 1234.5.
        return NUMBER_FORMAT.get()
            .parse(CharMatcher.WHITESPACE.trimFrom(value));
      } catch (NumberFormatException | ParseException e) {
        // Logging each char code exposes characters that print invisibly or look like digits.
        LOG.error(
            "Tried to parse `{}`, which was supposed to be a number, empty, or -- but failed. " +
                "Char codes are {}",
            value,
            charCodes(value),
            e
        );
        Throwables.propagate(e);
      }
    }
    return 0;
  }

  /**
   * Absent input becomes "--" and a bare "auto" is kept as is; other bids are micros rendered in
   * units.
   */
  public static String formatBid(String value) {
    if (!isPresentValue(value)) {
      return EMPTY_MARKER;
    }

    String bid = CharMatcher.WHITESPACE.trimFrom(value);
    if (AUTO.equals(bid)) {
      return bid;
    } else if (bid.matches(AUTO_PATTERN)) {
      // Skips "auto" plus ": ", so "auto: 1500000" yields "1.5"; a plain "2000000" yields "2.0".
      return String.valueOf(fromMicros(Long.parseLong(bid.substring(AUTO.length() + 2))));
    }
    return String.valueOf(fromMicros(Long.parseLong(bid)));
  }

  public static Optional<Long> parseLongValue(String value) {
    Optional<String> nonEmptyValue = nonEmptyValue(value);
    if (!nonEmptyValue.isPresent()) {
      return Optional.empty();
    }
    // Longs.tryParse returns null for text that is not a plain long, including text with
    // surrounding spaces, which gives an empty Optional.
    return Optional.ofNullable(Longs.tryParse(nonEmptyValue.get()));
  }

  public static Optional<String> nonEmptyValue(String value) {
    if (!isPresentValue(value)) {
      return Optional.empty();
    }
    // The original, untrimmed text is returned.
    return Optional.of(value);
  }

  private static boolean isPresentValue(String value) {
    // Whitespace-only text counts as present, because only null, "" and a trimmed "--" are
    // rejected.
    return !Strings.isNullOrEmpty(value) && !EMPTY_MARKER.equals(CharMatcher.WHITESPACE
                                                                     .trimFrom(value));
  }

  private static String charCodes(String value) {
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray()) {
      sb.append((int) c).append(" ");
    }
    return sb.toString();
  }

  /**
   * A null strategy gives an empty Optional.
   */
  public static Optional<Double> cpcBidOf(BiddingStrategyConfiguration strategy) {
    if (strategy == null) {
      return Optional.empty();
    }
    return cpcBidAmount(strategy.getBids());
  }

  public static Optional<Double> cpcBidAmount(Bids[] bids) {
    if (bids == null || bids.length == 0) {
      return Optional.empty();
    }
    // Null entries are skipped, and only the first entry typed as CpcBid is read, its micro amount
    // converted to units.
    return Arrays.asList(bids)
        .stream()
        .filter(b -> b != null)
        .filter(b -> b.getBidsType().equals(CPC_BID_TYPE))
        .map(b -> fromMicros(((CpcBid) b).getBid().getMicroAmount()))
        .findFirst();
  }

  /**
   * Builds a one-element array holding a CPC bid rounded to micros, so 0.75 becomes 750000.
   */
  public static Bids[] newCpcBids(double bid) {
    Bids bids = new CpcBid();
    bids.setBidsType(CPC_BID_TYPE);
    ((CpcBid) bids).setBid(new Money(null, toMicros(bid)));
    return new Bids[] {bids};
  }

  public static AdWordsFaultException toAdWordsException(final ApiException orig) {
    // Same mapping, with no metrics registry.
    return toAdWordsException(orig, Optional.empty());
  }

  public static AdWordsFaultException toAdWordsException(final ApiException orig,
                                                         final Optional<HubMetricsRegistry> metricsRegistry) {
    LOG.warn("Caught an AdWords exception! Fault: {}", orig.getFaultString());
    // Checks run in this order and the first match wins; since matching is by substring, an error
    // string that holds several reasons maps to whichever is checked first.
    if (hasError(orig.getErrors(), "NOT_ADS_USER")) {
      return new NotAdWordsUserException(orig);
    } else if (hasError(orig.getErrors(), CustomerErrorReason.ACCOUNT_NOT_SET_UP.toString())) {
      return new AdwordsAccountNotSetUpException(orig);
    } else if (hasError(orig.getErrors(),
        OfflineConversionErrorReason.INVALID_CONVERSION_TYPE.toString()
    )) {
      return new InvalidConversionTypeException(orig);
    } else if (hasError(orig.getErrors(),
        OfflineConversionErrorReason.TOO_RECENT_CLICK.toString()
    )) {
      return new ConversionTooSoonException(orig);
    } else if (hasError(orig.getErrors(),
        AuthorizationErrorReason.USER_PERMISSION_DENIED.toString()
    )) {
      return new InvalidPermissionsException(orig);
    } else if (hasError(orig.getErrors(),
        OperationAccessDeniedReason.ACTION_NOT_PERMITTED.toString()
    )) {
      return new PermissionDeniedException2(orig);
    } else if (hasError(orig.getErrors(),
        OfflineConversionErrorReason.UNAUTHORIZED_USER.toString()
    )) {
      return new OfflineConversionException(orig);
    } else if (hasError(orig.getErrors(), RateExceededErrorReason.RATE_EXCEEDED.toString())) {
      // Only the rate-limit case receives the metrics registry.
      return new RateLimitException(metricsRegistry, orig);
    } else if (hasError(orig.getErrors(), "BiddingErrors")) {
      return new BiddingErrorsException(orig);
    } else if (hasError(orig.getErrors(),
        AdGroupServiceErrorReason.DUPLICATE_ADGROUP_NAME.toString()
    )) {
      return new DuplicateAdGroupException(orig);
    } else if (hasError(orig.getErrors(), OfflineConversionErrorReason.EXPIRED_CLICK.toString())) {
      return new ExpiredConversionException(orig);
    } else if (hasError(orig.getErrors(), "TOO_MANY_INVITES")) {
      return new TooManyInvitesException(orig);
    }

    // A fault that matches none of the reasons falls back to the generic exception.
    return new AdWordsFaultException(orig);
  }

  public static boolean hasError(ApiError[] errors, String errorToLookUp) {
    // Wraps the single reason in a set and defers to hasAnyError.
    return hasAnyError(errors, ImmutableSet.of(errorToLookUp));
  }

  public static boolean hasAnyError(ApiError[] errors, Collection<String> errorsToLookUp) {
    // errors must be non-null; a lookup matches when it occurs anywhere in an error string, so
    // "BiddingErrors" catches every error string containing that text.
    for (ApiError error : errors) {
      if (errorsToLookUp.stream()
          .anyMatch(errorToLookUp -> error.getErrorString().contains(errorToLookUp))) {
        return true;
      }
    }

    return false;
  }

  public static Optional<String[]> toStringArray(List<Long> input) {
    // An empty list gives an empty Optional, not an empty array.
    if (input.isEmpty()) {
      return Optional.empty();
    }
    return Optional.of(
        input.stream().map(c -> Long.toString(c)).collect(Collectors.toList())
            .toArray(new String[input.size()]));
  }

  /**
   * Parse AdWords timestamp in format yyyyMMdd HHmmss VV
   */
  public static Optional<Long> parseTimestamp(String str) {
    if (str == null) {
      return Optional.empty();
    }
    // Epoch seconds times 1000 gives milliseconds; the pattern has no fraction, so the result is
    // always a whole second.
    Long result = ZonedDateTime.parse(str, TIME_FORMAT).toEpochSecond() * 1000;
    return Optional.of(result);
  }

  public static String formatTimestamp(long timestamp, ZoneId zoneId) {
    Instant instant = Instant.ofEpochMilli(timestamp);
    // Converts the instant to wall time in zoneId; the pattern drops milliseconds from the text.
    ZonedDateTime datetime = ZonedDateTime.of(LocalDateTime.ofInstant(instant, zoneId), zoneId);
    return datetime.format(TIME_FORMAT);
  }

  public static EntityField[] toEntityFieldArray(Collection<? extends EntityField> entities) {
    return entities.toArray(new EntityField[entities.size()]);
  }

  public static String cleanList(String s) {
    // A "--" anywhere in the text empties the whole result.
    if (s.contains(EMPTY_MARKER)) {
      return "";
    }
    // Actually clean up the contents use regex
    return s.replaceAll("[\\[\\]\"]", "");
  }

  public static String lastSegment(String s) {
    // Returns the text after the last dot; with no dot lastIndexOf gives -1 and the whole string
    // comes back, so "a.b.C" gives "C".
    return s.substring(s.lastIndexOf(".") + 1, s.length());
  }
}
