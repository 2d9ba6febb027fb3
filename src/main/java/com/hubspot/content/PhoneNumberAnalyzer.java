/*
 * Parses a raw phone number string with libphonenumber and reports its validity, type, country and
 * region codes, extension and an English place description. Strings with a leading plus are parsed
 * as international numbers, and others are tried as US and then GB numbers. The description is
 * reduced to a US state's full name when one of its comma-separated parts is a state code. The
 * result is always a PhoneNumberInfo, never null or an exception, even for unparseable input.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.google.inject.Inject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class PhoneNumberAnalyzer implements Serializable {

  private final static String US_REGION_CODE = "US";
  private final static String GB_REGION_CODE = "GB";

  /**
   * Maps each UsState code to its default name, built once when the class loads and used only by
   * extractStateName.
   */
  private final static Map<String, String> stateNamesByAbbreviation = Arrays.asList(
      UsState.values()).stream()
      .collect(
          GuavaCollectors.toImmutableMap(UsState::getCode, UsState::getDefaultName));

  /**
   * Both helpers come from the library's shared getInstance calls, so every analyzer uses the same
   * objects.
   */
  private final PhoneNumberUtil phoneNumberUtil;
  private final PhoneNumberOfflineGeocoder phoneNumberGeocoder;

  @Inject
  public PhoneNumberAnalyzer() {
    this.phoneNumberUtil = PhoneNumberUtil.getInstance();
    this.phoneNumberGeocoder = PhoneNumberOfflineGeocoder.getInstance();
  }

  /**
   * Input must be non-null, since startsWith is called on it. A parse failure, or a string
   * possible in neither region, gives absent.
   */
  private Optional<PhoneNumber> parsePhoneNumber(String phoneNumber) {
    try {
      // A leading plus carries its own country code, so no default region is passed.
      if (phoneNumber.startsWith("+")) {
        return Optional.of(phoneNumberUtil.parse(phoneNumber, null));
      } else if (phoneNumberUtil.isPossibleNumber(phoneNumber, US_REGION_CODE)) {
        return Optional.of(phoneNumberUtil.parse(phoneNumber, US_REGION_CODE));
      } else if (phoneNumberUtil.isPossibleNumber(phoneNumber, GB_REGION_CODE)) {
        return Optional.of(phoneNumberUtil.parse(phoneNumber, GB_REGION_CODE));
      }
    } catch (NumberParseException e) {
      return Optional.absent();
    }
    return Optional.absent();
  }

  private String getNumberTypeName(PhoneNumber parsedNumber) {
    return phoneNumberUtil.getNumberType(parsedNumber).name();
  }

  private boolean isValidNumber(PhoneNumber parsedNumber) {
    return phoneNumberUtil.isValidNumber(parsedNumber);
  }

  /**
   * The geocoder call expects a valid number, which is why analyze only calls this for valid ones.
   */
  private String getDescription(PhoneNumber parsedNumber, boolean extractState) {
    String description = phoneNumberGeocoder.getDescriptionForValidNumber(parsedNumber,
        Locale.ENGLISH);
    // Only descriptions with a comma are searched for a state code, and a description without a
    // state code comes back unchanged.
    if (extractState && description.contains(",")) {
      description = extractStateName(description);
    }
    return description;
  }

  /**
   * Splits on commas, trims and drops empty parts, then scans from the last part backwards and
   * returns the full name of the first part that is a state code, or the whole text if none is.
   * Example: for "Springfield, MA" the parts are checked as "MA" then "Springfield", and if "MA"
   * is a UsState code its default name is returned. The match is case-sensitive.
   */
  @VisibleForTesting
  static String extractStateName(String text) {
    return Lists
        .reverse(Lists.newArrayList(Splitter.on(',').trimResults().omitEmptyStrings().split(text)))
        .stream()
        .filter(c -> stateNamesByAbbreviation.keySet().contains(c))
        .map(stateNamesByAbbreviation::get)
        .findFirst()
        .orElse(text);
  }

  private int getCountryCode(PhoneNumber parsedNumber) {
    return parsedNumber.getCountryCode();
  }

  private String getExtension(PhoneNumber parsedNumber) {
    return parsedNumber.getExtension();
  }

  /**
   * An unparseable string gives isValid false, type UNKNOWN, empty strings and an absent country
   * code. A parsed but invalid number still gets its type, country code, region and extension, but
   * empty descriptions.
   */
  public PhoneNumberInfo analyze(String phoneNumberString, String phonePropertyName) {
    Optional<PhoneNumber> parsedNumber = parsePhoneNumber(phoneNumberString);

    if (!parsedNumber.isPresent()) {
      return new PhoneNumberInfo(
          false,
          phoneNumberString,
          phonePropertyName,
          PhoneNumberType.UNKNOWN.name(),
          "",
          "",
          Optional.absent(),
          "",
          ""
      );
    } else {
      boolean isValid = isValidNumber(parsedNumber.get());
      String type = getNumberTypeName(parsedNumber.get());
      // The first description keeps the geocoder's full text and the second has the state code
      // turned into a name where one is found.
      String fullDescription = isValid ? getDescription(parsedNumber.get(), false) : "";
      String description = isValid ? getDescription(parsedNumber.get(), true) : "";
      int countryCode = getCountryCode(parsedNumber.get());
      String regionCode = phoneNumberUtil.getRegionCodeForNumber(parsedNumber.get());
      String extension = getExtension(parsedNumber.get());
      return new PhoneNumberInfo(
          isValid,
          phoneNumberString,
          phonePropertyName,
          type,
          fullDescription,
          description,
          Optional.of(countryCode),
          regionCode,
          extension
      );
    }
  }

  /**
   * Immutable holder for one analysis result. It keeps the original input and property name so
   * results can be traced back to their source.
   */
  public static class PhoneNumberInfo implements Serializable {

    private final boolean isValid;
    private final String type;
    private final String fullDescription;
    private final String description;
    private final Optional<Integer> countryCode;
    private final String extension;
    private final String originalNumber;
    private final String propertyName;
    private final String regionCode;

    public PhoneNumberInfo(boolean isValid,
                           String originalNumber,
                           String propertyName,
                           String type,
                           String fullDescription,
                           String description,
                           Optional<Integer> countryCode,
                           String regionCode,
                           String extension) {
      this.originalNumber = originalNumber;
      this.propertyName = propertyName;
      this.type = type;
      this.isValid = isValid;
      this.fullDescription = fullDescription;
      this.description = description;
      this.countryCode = countryCode;
      this.regionCode = regionCode;
      this.extension = extension;
    }

    public String getOriginalNumber() {
      return originalNumber;
    }

    public String getPropertyName() {
      return propertyName;
    }

    public String getType() {
      return type;
    }

    public boolean isValid() {
      return isValid;
    }

    /**
     * Gives validity as the text "True" or "False" rather than a boolean.
     */
    public String getValidityText() {
      return isValid ? "True" : "False";
    }

    public String getDescription() {
      return description;
    }

    public String getFullDescription() {
      return fullDescription;
    }

    public Optional<Integer> getCountryCode() {
      return countryCode;
    }

    public String getRegionCode() {
      return regionCode;
    }

    public String getExtension() {
      return extension;
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("originalNumber", originalNumber)
          .add("propertyName", propertyName)
          .add("isValid", isValid)
          .add("type", type)
          .add("description", description)
          .add("fullDescription", fullDescription)
          .add("regionCode", regionCode)
          .add("countryCode", countryCode)
          .add("extension", extension)
          .toString();
    }
  }
}
